package galrizo;

/**
 * Routes a Java API listener's callbacks to managed .NET code. An error carries a REST exception,
 * and a success carries a response typed only as Object. Loading the class registers the native
 * bindings, constructing an instance activates its managed peer, and both callbacks forward
 * directly.
 */
public class IDSESignApiListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSESignApiListener
{
	public static final String __md_methods;
	static {
		// The success entry's (Ljava/lang/Object;)V signature matches the untyped response
		// parameter, so the managed handler must cast it itself.
		__md_methods = 
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSRestException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSRestException_Handler:Com.Docusign.Androidsdk.Listeners.IDSESignApiListenerInvoker, DocuSign.Android\n" +
			"n_onSuccess:(Ljava/lang/Object;)V:GetOnSuccess_Ljava_lang_Object_Handler:Com.Docusign.Androidsdk.Listeners.IDSESignApiListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSESignApiListenerImplementor, DocuSign.Android", IDSESignApiListenerImplementor.class, __md_methods);
	}


	public IDSESignApiListenerImplementor ()
	{
		super ();
		// A subclass fails this exact-class test and relies on its own activation.
		if (getClass () == IDSESignApiListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSESignApiListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onError (com.dalvoza.androidsdk.exceptions.DSRestException exception)
	{
		n_onError (exception);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSRestException exception);


	public void onSuccess (java.lang.Object response)
	{
		n_onSuccess (response);
	}

	private native void n_onSuccess (java.lang.Object response);

	/**
	 * Until monodroidAddReference is first called this stays null, and monodroidClearReferences
	 * then skips the clear.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
