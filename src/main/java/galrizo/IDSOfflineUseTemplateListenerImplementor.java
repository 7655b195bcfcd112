/*
 * Reports offline template use from the SDK to managed Mono code. onCancel passes two Strings,
 * onComplete one String and onError a DSTemplateException, and each is forwarded unchanged to a
 * private native method. Those methods are bound to managed handlers when the static block runs on
 * class load, and the constructor activates the managed peer for direct instances of this class.
 */
package galrizo;

public class IDSOfflineUseTemplateListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSOfflineUseTemplateListener
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCancel:(Ljava/lang/String;Ljava/lang/String;)V:GetOnCancel_Ljava_lang_String_Ljava_lang_String_Handler:Com.Docusign.Androidsdk.Listeners.IDSOfflineUseTemplateListenerInvoker, DocuSign.Android\n" +
			"n_onComplete:(Ljava/lang/String;)V:GetOnComplete_Ljava_lang_String_Handler:Com.Docusign.Androidsdk.Listeners.IDSOfflineUseTemplateListenerInvoker, DocuSign.Android\n" +
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSTemplateException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSTemplateException_Handler:Com.Docusign.Androidsdk.Listeners.IDSOfflineUseTemplateListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSOfflineUseTemplateListenerImplementor, DocuSign.Android", IDSOfflineUseTemplateListenerImplementor.class, __md_methods);
	}

	public IDSOfflineUseTemplateListenerImplementor ()
	{
		super ();
		if (getClass () == IDSOfflineUseTemplateListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSOfflineUseTemplateListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
	}


	public void onCancel (java.lang.String p0, java.lang.String p1)
	{
		n_onCancel (p0, p1);
	}

	private native void n_onCancel (java.lang.String p0, java.lang.String p1);


	public void onComplete (java.lang.String p0)
	{
		n_onComplete (p0);
	}

	private native void n_onComplete (java.lang.String p0);


	public void onError (com.dalvoza.androidsdk.exceptions.DSTemplateException p0)
	{
		n_onError (p0);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSTemplateException p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Since the list object survives clearing, the null check in monodroidAddReference matters
	 * only for a peer that has never stored a reference.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
