/*
 * Passes a Java listener's callbacks to a managed .NET implementation. On failure an exception is
 * passed on; on success two strings, envelopeId and path, are passed on. The static initializer
 * registers the native bindings with the Mono runtime, and the constructor ties each new Java
 * object to a managed peer. The two public callbacks add no logic of their own.
 */
package galrizo;

public class IDSDownloadCompletedEnvelopeListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSDownloadCompletedEnvelopeListener
{
	public static final String __md_methods;
	static {
		// In a signature such as (Ljava/lang/String;Ljava/lang/String;)V, the two String arguments
		// sit inside the parentheses and the trailing V marks a void return.
		__md_methods = 
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSEnvelopeException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSEnvelopeException_Handler:Com.Docusign.Androidsdk.Listeners.IDSDownloadCompletedEnvelopeListenerInvoker, DocuSign.Android\n" +
			"n_onSuccess:(Ljava/lang/String;Ljava/lang/String;)V:GetOnSuccess_Ljava_lang_String_Ljava_lang_String_Handler:Com.Docusign.Androidsdk.Listeners.IDSDownloadCompletedEnvelopeListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSDownloadCompletedEnvelopeListenerImplementor, DocuSign.Android", IDSDownloadCompletedEnvelopeListenerImplementor.class, __md_methods);
	}


	public IDSDownloadCompletedEnvelopeListenerImplementor ()
	{
		super ();
		// Comparing the runtime class with this exact class stops a subclass constructor from
		// activating the wrong managed type.
		if (getClass () == IDSDownloadCompletedEnvelopeListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSDownloadCompletedEnvelopeListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onError (com.dalvoza.androidsdk.exceptions.DSEnvelopeException exception)
	{
		n_onError (exception);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSEnvelopeException exception);


	public void onSuccess (java.lang.String envelopeId, java.lang.String path)
	{
		n_onSuccess (envelopeId, path);
	}

	private native void n_onSuccess (java.lang.String envelopeId, java.lang.String path);

	private java.util.ArrayList refList;
	/**
	 * The list is allocated lazily, so an instance that never receives a reference holds no list
	 * at all.
	 */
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
