/*
 * Forwards the completion string or envelope exception of a general envelope caching request into
 * managed code. It does this through native methods registered with the Mono for Android runtime
 * when the class loads. Construction activates the managed peer, and refList keeps the Java
 * objects it references alive.
 */
package lorsato;

public class ICacheEnvelopeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.domain.listeners.CacheEnvelopeListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onComplete:(Ljava/lang/String;)V:GetOnComplete_Ljava_lang_String_Handler:Com.Docusign.Androidsdk.Domain.Listeners.ICacheEnvelopeListenerInvoker, DocuSign.Android\n" +
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSEnvelopeException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSEnvelopeException_Handler:Com.Docusign.Androidsdk.Domain.Listeners.ICacheEnvelopeListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Domain.Listeners.ICacheEnvelopeListenerImplementor, DocuSign.Android", ICacheEnvelopeListenerImplementor.class, __md_methods);
	}


	public ICacheEnvelopeListenerImplementor ()
	{
		super ();
		// With an empty constructor signature string and an empty argument array, the managed peer
		// is built through its parameterless constructor.
		if (getClass () == ICacheEnvelopeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Domain.Listeners.ICacheEnvelopeListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
	}


	public void onComplete (java.lang.String p0)
	{
		// p0 is not checked; null or not, it reaches the managed handler unchanged.
		n_onComplete (p0);
	}

	private native void n_onComplete (java.lang.String p0);


	public void onError (com.dalvoza.androidsdk.exceptions.DSEnvelopeException p0)
	{
		n_onError (p0);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSEnvelopeException p0);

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
