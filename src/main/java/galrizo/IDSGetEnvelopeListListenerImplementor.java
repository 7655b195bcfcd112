/*
 * Exposes the SDK's envelope-list listener to managed Mono code. Registration in the static block
 * binds n_onError and n_onSuccess to managed handlers, and each public callback forwards its
 * argument to the matching native method without checking it.
 */
package galrizo;

public class IDSGetEnvelopeListListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSGetEnvelopeListListener
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSEnvelopeException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSEnvelopeException_Handler:Com.Docusign.Androidsdk.Listeners.IDSGetEnvelopeListListenerInvoker, DocuSign.Android\n" +
			"n_onSuccess:(Ljava/util/List;)V:GetOnSuccess_Ljava_util_List_Handler:Com.Docusign.Androidsdk.Listeners.IDSGetEnvelopeListListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSGetEnvelopeListListenerImplementor, DocuSign.Android", IDSGetEnvelopeListListenerImplementor.class, __md_methods);
	}

	public IDSGetEnvelopeListListenerImplementor ()
	{
		super ();
		// Activation runs only when this exact class is constructed; a subclass instance fails the
		// getClass() test and is not activated here.
		if (getClass () == IDSGetEnvelopeListListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSGetEnvelopeListListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
	}


	public void onError (com.dalvoza.androidsdk.exceptions.DSEnvelopeException p0)
	{
		n_onError (p0);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSEnvelopeException p0);


	public void onSuccess (java.util.List p0)
	{
		n_onSuccess (p0);
	}

	private native void n_onSuccess (java.util.List p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// ArrayList accepts duplicates and null, so adding the same object twice stores it twice
		// until the list is cleared.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
