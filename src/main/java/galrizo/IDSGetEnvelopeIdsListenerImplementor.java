/*
 * Lets managed Mono code receive the SDK's envelope-ID callbacks. onComplete and onError pass
 * their argument straight to native methods, which the static block registers with the runtime
 * when the class loads. The constructor activates the managed peer, and refList keeps objects
 * reachable for the runtime.
 */
package galrizo;

public class IDSGetEnvelopeIdsListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSGetEnvelopeIdsListener
{
	/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry gives a native method name, its JNI signature, a handler name
		// and the managed type that holds that handler, so n_onComplete takes one List and returns
		// void.
		__md_methods = 
			"n_onComplete:(Ljava/util/List;)V:GetOnComplete_Ljava_util_List_Handler:Com.Docusign.Androidsdk.Listeners.IDSGetEnvelopeIdsListenerInvoker, DocuSign.Android\n" +
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSEnvelopeException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSEnvelopeException_Handler:Com.Docusign.Androidsdk.Listeners.IDSGetEnvelopeIdsListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSGetEnvelopeIdsListenerImplementor, DocuSign.Android", IDSGetEnvelopeIdsListenerImplementor.class, __md_methods);
	}

	public IDSGetEnvelopeIdsListenerImplementor ()
	{
		super ();
		if (getClass () == IDSGetEnvelopeIdsListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSGetEnvelopeIdsListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
	}


	public void onComplete (java.util.List p0)
	{
		n_onComplete (p0);
	}

	private native void n_onComplete (java.util.List p0);


	public void onError (com.dalvoza.androidsdk.exceptions.DSEnvelopeException p0)
	{
		n_onError (p0);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSEnvelopeException p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first add only, so a peer that never stores a reference
		// allocates none.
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
