/*
 * Routes offline signing results from the SDK into managed Mono code through three callbacks:
 * onCancel and onSuccess each carry one String, while onError carries a DSSigningException. The
 * static block registers the class and its three native methods on class load, and the constructor
 * activates the managed peer. refList holds references that the runtime asks this peer to keep.
 */
package galrizo;

public class IDSOfflineSigningListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSOfflineSigningListener
{
	/** @hide */
	public static final String __md_methods;
	static {
		// Each entry's name and JNI signature must match a native declaration below, for example
		// n_onCancel with (Ljava/lang/String;)V for one String and a void return.
		__md_methods = 
			"n_onCancel:(Ljava/lang/String;)V:GetOnCancel_Ljava_lang_String_Handler:Com.Docusign.Androidsdk.Listeners.IDSOfflineSigningListenerInvoker, DocuSign.Android\n" +
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSSigningException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSSigningException_Handler:Com.Docusign.Androidsdk.Listeners.IDSOfflineSigningListenerInvoker, DocuSign.Android\n" +
			"n_onSuccess:(Ljava/lang/String;)V:GetOnSuccess_Ljava_lang_String_Handler:Com.Docusign.Androidsdk.Listeners.IDSOfflineSigningListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSOfflineSigningListenerImplementor, DocuSign.Android", IDSOfflineSigningListenerImplementor.class, __md_methods);
	}

	public IDSOfflineSigningListenerImplementor ()
	{
		super ();
		if (getClass () == IDSOfflineSigningListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSOfflineSigningListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
	}


	public void onCancel (java.lang.String p0)
	{
		n_onCancel (p0);
	}

	private native void n_onCancel (java.lang.String p0);


	public void onError (com.dalvoza.androidsdk.exceptions.DSSigningException p0)
	{
		n_onError (p0);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSSigningException p0);


	public void onSuccess (java.lang.String p0)
	{
		n_onSuccess (p0);
	}

	private native void n_onSuccess (java.lang.String p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Objects added here stay reachable from this peer until monodroidClearReferences empties
		// the list.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
