/*
 * Lets managed .NET code implement a Java listener that reports either an exception or a success
 * carrying an envelopeId string. Class loading registers the native bindings, and construction
 * activates the managed peer. After that, each Java callback passes straight through to its native
 * counterpart.
 */
package galrizo;

public class IDSDeleteCachedEnvelopeListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSDeleteCachedEnvelopeListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSEnvelopeException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSEnvelopeException_Handler:Com.Docusign.Androidsdk.Listeners.IDSDeleteCachedEnvelopeListenerInvoker, DocuSign.Android\n" +
			"n_onSuccess:(Ljava/lang/String;)V:GetOnSuccess_Ljava_lang_String_Handler:Com.Docusign.Androidsdk.Listeners.IDSDeleteCachedEnvelopeListenerInvoker, DocuSign.Android\n" +
			"";
		// Registration runs once, in the static initializer, so the native methods are bound
		// before any instance can call them.
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSDeleteCachedEnvelopeListenerImplementor, DocuSign.Android", IDSDeleteCachedEnvelopeListenerImplementor.class, __md_methods);
	}


	public IDSDeleteCachedEnvelopeListenerImplementor ()
	{
		super ();
		if (getClass () == IDSDeleteCachedEnvelopeListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSDeleteCachedEnvelopeListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onError (com.dalvoza.androidsdk.exceptions.DSEnvelopeException exception)
	{
		n_onError (exception);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSEnvelopeException exception);


	public void onSuccess (java.lang.String envelopeId)
	{
		n_onSuccess (envelopeId);
	}

	/**
	 * This method is declared native with no Java body; the managed handler registered for the
	 * (Ljava/lang/String;)V signature receives the call.
	 */
	private native void n_onSuccess (java.lang.String envelopeId);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * If no reference was ever added the list is still null, and clearing does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
