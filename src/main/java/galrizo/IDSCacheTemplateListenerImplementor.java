/*
 * Bridges the template cache listener callbacks to a managed .NET peer through the Mono runtime.
 * Class loading registers the native method table, and construction activates the peer. Each of
 * onStart, onComplete and onError then forwards its argument to its native counterpart without
 * inspecting it, so a null template or error reaches managed code as null.
 */
package galrizo;

public class IDSCacheTemplateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSCacheTemplateListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The onStart entry has signature ()V, meaning no arguments and no return value. The other
		// two entries each take one object of the type named between L and the semicolon.
		__md_methods = 
			"n_onComplete:(Lcom/dalvoza/androidsdk/dsmodels/DSTemplate;)V:GetOnComplete_Lcom_dalvoza_androidsdk_dsmodels_DSTemplate_Handler:Com.Docusign.Androidsdk.Listeners.IDSCacheTemplateListenerInvoker, DocuSign.Android\n" +
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSTemplateException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSTemplateException_Handler:Com.Docusign.Androidsdk.Listeners.IDSCacheTemplateListenerInvoker, DocuSign.Android\n" +
			"n_onStart:()V:GetOnStartHandler:Com.Docusign.Androidsdk.Listeners.IDSCacheTemplateListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSCacheTemplateListenerImplementor, DocuSign.Android", IDSCacheTemplateListenerImplementor.class, __md_methods);
	}


	public IDSCacheTemplateListenerImplementor ()
	{
		super ();
		if (getClass () == IDSCacheTemplateListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSCacheTemplateListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onComplete (com.dalvoza.androidsdk.dsmodels.DSTemplate template)
	{
		n_onComplete (template);
	}

	private native void n_onComplete (com.dalvoza.androidsdk.dsmodels.DSTemplate template);


	public void onError (com.dalvoza.androidsdk.exceptions.DSTemplateException error)
	{
		n_onError (error);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSTemplateException error);


	public void onStart ()
	{
		n_onStart ();
	}

	private native void n_onStart ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing empties the list but keeps it allocated for later adds. Calling this before any
		// add does nothing, because the list is still null.
		if (refList != null)
			refList.clear ();
	}
}
