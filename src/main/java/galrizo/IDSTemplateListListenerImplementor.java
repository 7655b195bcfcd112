/*
 * Carries a template listing's onStart, onComplete and onError from Java to a managed peer in the
 * Mono Android runtime. The static block registers the three native methods, the constructor binds
 * a managed instance, and each callback only forwards to its native counterpart.
 */
package galrizo;


public class IDSTemplateListListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSTemplateListListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Unlike the definition-list listener, onComplete here takes a single DSTemplates object,
		// as its signature entry states.
		__md_methods = 
			"n_onComplete:(Lcom/dalvoza/androidsdk/dsmodels/DSTemplates;)V:GetOnComplete_Lcom_dalvoza_androidsdk_dsmodels_DSTemplates_Handler:Com.Docusign.Androidsdk.Listeners.IDSTemplateListListenerInvoker, DocuSign.Android\n" +
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSTemplateException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSTemplateException_Handler:Com.Docusign.Androidsdk.Listeners.IDSTemplateListListenerInvoker, DocuSign.Android\n" +
			"n_onStart:()V:GetOnStartHandler:Com.Docusign.Androidsdk.Listeners.IDSTemplateListListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSTemplateListListenerImplementor, DocuSign.Android", IDSTemplateListListenerImplementor.class, __md_methods);
	}


	public IDSTemplateListListenerImplementor ()
	{
		super ();
		if (getClass () == IDSTemplateListListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSTemplateListListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onComplete (com.dalvoza.androidsdk.dsmodels.DSTemplates p0)
	{
		// The DSTemplates result is handed over with no null check on this side.
		n_onComplete (p0);
	}

	private native void n_onComplete (com.dalvoza.androidsdk.dsmodels.DSTemplates p0);


	public void onError (com.dalvoza.androidsdk.exceptions.DSTemplateException p0)
	{
		n_onError (p0);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSTemplateException p0);


	public void onStart ()
	{
		n_onStart ();
	}

	private native void n_onStart ();

	private java.util.ArrayList refList;
	/**
	 * Each call appends, even for an object already held, so the list can grow until
	 * monodroidClearReferences empties it.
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
