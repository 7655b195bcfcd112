package galrizo;

/**
 * Forwards a Java listener's two callbacks into managed .NET code via the Mono runtime. The error
 * callback carries a message string, and the success callback carries no data at all. Bindings are
 * registered at class load, and each Java instance is paired with a managed peer at construction.
 */
public class IDSGetAccountSettingsListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSGetAccountSettingsListener
{
	public static final String __md_methods;
	static {
		// The ()V entry binds the no-argument success callback; its handler getter name has no
		// parameter suffix.
		__md_methods = 
			"n_onError:(Ljava/lang/String;)V:GetOnError_Ljava_lang_String_Handler:Com.Docusign.Androidsdk.Listeners.IDSGetAccountSettingsListenerInvoker, DocuSign.Android\n" +
			"n_onSuccess:()V:GetOnSuccessHandler:Com.Docusign.Androidsdk.Listeners.IDSGetAccountSettingsListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSGetAccountSettingsListenerImplementor, DocuSign.Android", IDSGetAccountSettingsListenerImplementor.class, __md_methods);
	}


	public IDSGetAccountSettingsListenerImplementor ()
	{
		super ();
		// Activation is limited to exact instances, so subclasses can supply their own managed
		// type.
		if (getClass () == IDSGetAccountSettingsListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSGetAccountSettingsListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onError (java.lang.String message)
	{
		n_onError (message);
	}

	private native void n_onError (java.lang.String message);


	public void onSuccess ()
	{
		n_onSuccess ();
	}

	private native void n_onSuccess ();

	/**
	 * Objects added here stay reachable from Java until the list is cleared.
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
