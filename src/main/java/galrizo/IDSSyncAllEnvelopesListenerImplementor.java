/*
 * Relays every event of an all-envelope sync from Java to a managed peer in the Mono Android
 * runtime. The static block registers five native methods before any instance exists, the
 * constructor binds the managed object, and each public callback passes its arguments unchanged to
 * the matching native method. No event order is enforced here: onStart, per-envelope success or
 * error, onComplete and onError are forwarded whenever the caller invokes them.
 */
package galrizo;


public class IDSSyncAllEnvelopesListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSSyncAllEnvelopesListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Five newline-terminated entries each name a native method, its JNI signature and its
		// handler. The onEnvelopeSyncError entry lists DSSyncException, String and Integer in the
		// same order as the Java method below.
		__md_methods = 
			"n_onComplete:(Ljava/util/List;)V:GetOnComplete_Ljava_util_List_Handler:Com.Docusign.Androidsdk.Listeners.IDSSyncAllEnvelopesListenerInvoker, DocuSign.Android\n" +
			"n_onEnvelopeSyncError:(Lcom/dalvoza/androidsdk/exceptions/DSSyncException;Ljava/lang/String;Ljava/lang/Integer;)V:GetOnEnvelopeSyncError_Lcom_dalvoza_androidsdk_exceptions_DSSyncException_Ljava_lang_String_Ljava_lang_Integer_Handler:Com.Docusign.Androidsdk.Listeners.IDSSyncAllEnvelopesListenerInvoker, DocuSign.Android\n" +
			"n_onEnvelopeSyncSuccess:(Ljava/lang/String;Ljava/lang/String;)V:GetOnEnvelopeSyncSuccess_Ljava_lang_String_Ljava_lang_String_Handler:Com.Docusign.Androidsdk.Listeners.IDSSyncAllEnvelopesListenerInvoker, DocuSign.Android\n" +
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSException_Handler:Com.Docusign.Androidsdk.Listeners.IDSSyncAllEnvelopesListenerInvoker, DocuSign.Android\n" +
			"n_onStart:()V:GetOnStartHandler:Com.Docusign.Androidsdk.Listeners.IDSSyncAllEnvelopesListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSSyncAllEnvelopesListenerImplementor, DocuSign.Android", IDSSyncAllEnvelopesListenerImplementor.class, __md_methods);
	}


	public IDSSyncAllEnvelopesListenerImplementor ()
	{
		super ();
		// This runs only when the object is exactly this class, so a subclass does not bind a peer
		// through this call.
		if (getClass () == IDSSyncAllEnvelopesListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSSyncAllEnvelopesListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onComplete (java.util.List p0)
	{
		n_onComplete (p0);
	}

	private native void n_onComplete (java.util.List p0);


	public void onEnvelopeSyncError (com.dalvoza.androidsdk.exceptions.DSSyncException p0, java.lang.String p1, java.lang.Integer p2)
	{
		// The Integer is boxed and may be null; it is passed on without unboxing, so no
		// NullPointerException arises here.
		n_onEnvelopeSyncError (p0, p1, p2);
	}

	private native void n_onEnvelopeSyncError (com.dalvoza.androidsdk.exceptions.DSSyncException p0, java.lang.String p1, java.lang.Integer p2);


	public void onEnvelopeSyncSuccess (java.lang.String p0, java.lang.String p1)
	{
		n_onEnvelopeSyncSuccess (p0, p1);
	}

	private native void n_onEnvelopeSyncSuccess (java.lang.String p0, java.lang.String p1);


	public void onError (com.dalvoza.androidsdk.exceptions.DSException p0)
	{
		n_onError (p0);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSException p0);


	public void onStart ()
	{
		n_onStart ();
	}

	private native void n_onStart ();

	private java.util.ArrayList refList;
	/**
	 * Holds strong references so that objects the runtime attaches stay reachable as long as this
	 * peer does; the list is created on first use and accepts duplicates.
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
