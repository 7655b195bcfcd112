/*
 * Carries logout outcomes from the SDK into managed Mono code. onSuccess takes no argument and
 * onError passes a DSAuthenticationException, and both go straight to native methods registered in
 * the static block when the class loads.
 */
package galrizo;

public class IDSLogoutListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSLogoutListener
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSAuthenticationException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSAuthenticationException_Handler:Com.Docusign.Androidsdk.Listeners.IDSLogoutListenerInvoker, DocuSign.Android\n" +
			"n_onSuccess:()V:GetOnSuccessHandler:Com.Docusign.Androidsdk.Listeners.IDSLogoutListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSLogoutListenerImplementor, DocuSign.Android", IDSLogoutListenerImplementor.class, __md_methods);
	}

	public IDSLogoutListenerImplementor ()
	{
		super ();
		// The empty signature string and empty argument array match this no-argument Java
		// constructor, so activation receives no constructor signature and no arguments.
		if (getClass () == IDSLogoutListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSLogoutListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
	}


	public void onError (com.dalvoza.androidsdk.exceptions.DSAuthenticationException p0)
	{
		n_onError (p0);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSAuthenticationException p0);


	public void onSuccess ()
	{
		n_onSuccess ();
	}

	private native void n_onSuccess ();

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
