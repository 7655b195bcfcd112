/*
 * Lets managed code handle online signing. The single callback passes the context, a string and a
 * signing listener straight to a native method that the Mono for Android runtime registers in the
 * static block. The constructor activates the managed peer, and refList keeps the Java objects
 * that peer references reachable.
 */
package lorsato;

public class IOnlineSigningListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.domain.listeners.OnlineSigningListener
{
	public static final String __md_methods;
	static {
		// Only one method is registered, so this list has a single entry before the empty
		// terminator.
		__md_methods = 
			"n_handleSignOnline:(Landroid/content/Context;Ljava/lang/String;Lcom/dalvoza/androidsdk/listeners/DSOnlineSigningListener;)V:GetHandleSignOnline_Landroid_content_Context_Ljava_lang_String_Lcom_dalvoza_androidsdk_listeners_DSOnlineSigningListener_Handler:Com.Docusign.Androidsdk.Domain.Listeners.IOnlineSigningListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Domain.Listeners.IOnlineSigningListenerImplementor, DocuSign.Android", IOnlineSigningListenerImplementor.class, __md_methods);
	}


	public IOnlineSigningListenerImplementor ()
	{
		super ();
		if (getClass () == IOnlineSigningListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Domain.Listeners.IOnlineSigningListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
	}


	public void handleSignOnline (android.content.Context p0, java.lang.String p1, com.dalvoza.androidsdk.listeners.DSOnlineSigningListener p2)
	{
		// The listener in p2 is handed over, not called here; any reply to it comes from the
		// managed side.
		n_handleSignOnline (p0, p1, p2);
	}

	private native void n_handleSignOnline (android.content.Context p0, java.lang.String p1, com.dalvoza.androidsdk.listeners.DSOnlineSigningListener p2);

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
