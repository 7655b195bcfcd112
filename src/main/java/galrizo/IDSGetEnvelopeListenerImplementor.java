/*
 * Forwards single-envelope lookup results from the SDK into managed Mono code, with onSuccess
 * carrying a DSEnvelope and onError carrying a DSEnvelopeException. The class and both native
 * methods are registered once, when the class loads, and each instance activates its managed peer
 * during construction.
 */
package galrizo;

public class IDSGetEnvelopeListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSGetEnvelopeListener
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSEnvelopeException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSEnvelopeException_Handler:Com.Docusign.Androidsdk.Listeners.IDSGetEnvelopeListenerInvoker, DocuSign.Android\n" +
			"n_onSuccess:(Lcom/dalvoza/androidsdk/dsmodels/DSEnvelope;)V:GetOnSuccess_Lcom_dalvoza_androidsdk_dsmodels_DSEnvelope_Handler:Com.Docusign.Androidsdk.Listeners.IDSGetEnvelopeListenerInvoker, DocuSign.Android\n" +
			"";
		// Because this runs in the static initializer, the native methods are bound before the
		// constructor or any callback can run.
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSGetEnvelopeListenerImplementor, DocuSign.Android", IDSGetEnvelopeListenerImplementor.class, __md_methods);
	}

	public IDSGetEnvelopeListenerImplementor ()
	{
		super ();
		if (getClass () == IDSGetEnvelopeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSGetEnvelopeListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
	}


	public void onError (com.dalvoza.androidsdk.exceptions.DSEnvelopeException p0)
	{
		n_onError (p0);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSEnvelopeException p0);


	public void onSuccess (com.dalvoza.androidsdk.dsmodels.DSEnvelope p0)
	{
		n_onSuccess (p0);
	}

	private native void n_onSuccess (com.dalvoza.androidsdk.dsmodels.DSEnvelope p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing empties the list but keeps it allocated, so later adds reuse it; if nothing was
		// ever added, the null check makes this a no-op.
		if (refList != null)
			refList.clear ();
	}
}
