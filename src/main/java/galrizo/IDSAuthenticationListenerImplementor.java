/*
 * Lets code written against the authentication listener interface deliver its results to a managed
 * .NET object through the Mono runtime. Loading the class registers it with its native method
 * table, and the no-argument constructor activates the matching managed peer. After that, onError
 * and onSuccess each pass their argument unchanged to a native method that the registration binds
 * to managed code.
 */
package galrizo;

public class IDSAuthenticationListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSAuthenticationListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Entries end in a newline and hold colon-separated fields: native method, JNI signature,
		// handler name and managed invoker type. For example,
		// (Lcom/dalvoza/androidsdk/dsmodels/DSUser;)V means one DSUser argument and a void return.
		__md_methods = 
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSAuthenticationException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSAuthenticationException_Handler:Com.Docusign.Androidsdk.Listeners.IDSAuthenticationListenerInvoker, DocuSign.Android\n" +
			"n_onSuccess:(Lcom/dalvoza/androidsdk/dsmodels/DSUser;)V:GetOnSuccess_Lcom_dalvoza_androidsdk_dsmodels_DSUser_Handler:Com.Docusign.Androidsdk.Listeners.IDSAuthenticationListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSAuthenticationListenerImplementor, DocuSign.Android", IDSAuthenticationListenerImplementor.class, __md_methods);
	}


	public IDSAuthenticationListenerImplementor ()
	{
		super ();
		if (getClass () == IDSAuthenticationListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSAuthenticationListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onError (com.dalvoza.androidsdk.exceptions.DSAuthenticationException error)
	{
		n_onError (error);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSAuthenticationException error);


	public void onSuccess (com.dalvoza.androidsdk.dsmodels.DSUser user)
	{
		n_onSuccess (user);
	}

	private native void n_onSuccess (com.dalvoza.androidsdk.dsmodels.DSUser user);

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
