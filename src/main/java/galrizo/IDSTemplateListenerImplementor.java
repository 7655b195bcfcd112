/*
 * Hands the result of fetching one template, either a DSTemplateDefinition or a
 * DSTemplateException, from Java to a managed peer in the Mono Android runtime. It uses native
 * methods registered when the class loads and a peer bound in the constructor.
 */
package galrizo;


public class IDSTemplateListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSTemplateListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There are two entries: onComplete with a DSTemplateDefinition argument and onError with
		// a DSTemplateException, both returning void.
		__md_methods = 
			"n_onComplete:(Lcom/dalvoza/androidsdk/dsmodels/DSTemplateDefinition;)V:GetOnComplete_Lcom_dalvoza_androidsdk_dsmodels_DSTemplateDefinition_Handler:Com.Docusign.Androidsdk.Listeners.IDSTemplateListenerInvoker, DocuSign.Android\n" +
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSTemplateException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSTemplateException_Handler:Com.Docusign.Androidsdk.Listeners.IDSTemplateListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSTemplateListenerImplementor, DocuSign.Android", IDSTemplateListenerImplementor.class, __md_methods);
	}


	public IDSTemplateListenerImplementor ()
	{
		super ();
		// The exact class comparison keeps a subclass from activating this type's managed peer.
		if (getClass () == IDSTemplateListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSTemplateListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onComplete (com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition p0)
	{
		n_onComplete (p0);
	}

	private native void n_onComplete (com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition p0);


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
	 * This does nothing if no reference was ever added, because the list is still null then.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
