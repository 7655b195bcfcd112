/*
 * Connects a Java listener to managed .NET code through the Mono Android runtime. The static block
 * registers the native methods when the class loads, and the constructor attaches a managed peer.
 * Each callback hands its arguments unchanged to a private native method whose managed handler
 * does the work.
 */
package galrizo;

public class IDSComposeAndSendEnvelopeListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSComposeAndSendEnvelopeListener
{
	public static final String __md_methods;
	static {
		// Each newline-separated entry holds four things: a native method name, its JNI signature,
		// the managed handler getter and the managed type that supplies it.
		__md_methods = 
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSEnvelopeException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSEnvelopeException_Handler:Com.Docusign.Androidsdk.Listeners.IDSComposeAndSendEnvelopeListenerInvoker, DocuSign.Android\n" +
			"n_onSuccess:(Ljava/lang/String;Z)V:GetOnSuccess_Ljava_lang_String_ZHandler:Com.Docusign.Androidsdk.Listeners.IDSComposeAndSendEnvelopeListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSComposeAndSendEnvelopeListenerImplementor, DocuSign.Android", IDSComposeAndSendEnvelopeListenerImplementor.class, __md_methods);
	}


	public IDSComposeAndSendEnvelopeListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class activates the managed type here; a subclass skips
		// this and activates its own peer.
		if (getClass () == IDSComposeAndSendEnvelopeListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSComposeAndSendEnvelopeListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onError (com.dalvoza.androidsdk.exceptions.DSEnvelopeException exception)
	{
		n_onError (exception);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSEnvelopeException exception);


	public void onSuccess (java.lang.String envelopeId, boolean flag)
	{
		n_onSuccess (envelopeId, flag);
	}

	private native void n_onSuccess (java.lang.String envelopeId, boolean flag);

	/**
	 * The list is created on the first add and holds objects so that Java keeps them reachable
	 * until monodroidClearReferences empties it.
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
