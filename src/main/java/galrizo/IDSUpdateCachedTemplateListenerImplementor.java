/*
 * Delivers the outcome of updating a cached template from Java to a managed peer in the Mono
 * Android runtime: either a DSTemplate plus a boolean flag, or a DSTemplateException. Loading the
 * class registers both native methods, and the constructor binds the peer.
 */
package galrizo;


public class IDSUpdateCachedTemplateListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSUpdateCachedTemplateListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The onComplete signature (Lcom/dalvoza/androidsdk/dsmodels/DSTemplate;Z)V lists the
		// object first and the boolean second, the same order in which the Java method passes
		// them.
		__md_methods = 
			"n_onComplete:(Lcom/dalvoza/androidsdk/dsmodels/DSTemplate;Z)V:GetOnComplete_Lcom_dalvoza_androidsdk_dsmodels_DSTemplate_ZHandler:Com.Docusign.Androidsdk.Listeners.IDSUpdateCachedTemplateListenerInvoker, DocuSign.Android\n" +
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSTemplateException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSTemplateException_Handler:Com.Docusign.Androidsdk.Listeners.IDSUpdateCachedTemplateListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSUpdateCachedTemplateListenerImplementor, DocuSign.Android", IDSUpdateCachedTemplateListenerImplementor.class, __md_methods);
	}


	public IDSUpdateCachedTemplateListenerImplementor ()
	{
		super ();
		if (getClass () == IDSUpdateCachedTemplateListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSUpdateCachedTemplateListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onComplete (com.dalvoza.androidsdk.dsmodels.DSTemplate p0, boolean p1)
	{
		// Both arguments are passed on unchanged, the primitive boolean by value.
		n_onComplete (p0, p1);
	}

	private native void n_onComplete (com.dalvoza.androidsdk.dsmodels.DSTemplate p0, boolean p1);


	public void onError (com.dalvoza.androidsdk.exceptions.DSTemplateException p0)
	{
		n_onError (p0);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSTemplateException p0);

	private java.util.ArrayList refList;
	/**
	 * The strong references held here keep attached objects from being collected by the Java
	 * garbage collector while this peer is reachable.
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
