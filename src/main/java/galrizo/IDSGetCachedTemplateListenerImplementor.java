package galrizo;

/**
 * Bridges a Java listener for template lookups to managed .NET code. A success delivers a template
 * definition and a failure delivers a template exception. Registration with the Mono runtime
 * happens at class load and binds the two native methods. Construction then activates the managed
 * peer, after which each public callback simply forwards its argument.
 */
public class IDSGetCachedTemplateListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSGetCachedTemplateListener
{
	public static final String __md_methods;
	static {
		// The error entry names a template exception type, unlike the envelope exception types
		// used for onError in the envelope-related listeners.
		__md_methods = 
			"n_onComplete:(Lcom/dalvoza/androidsdk/dsmodels/DSTemplateDefinition;)V:GetOnComplete_Lcom_dalvoza_androidsdk_dsmodels_DSTemplateDefinition_Handler:Com.Docusign.Androidsdk.Listeners.IDSGetCachedTemplateListenerInvoker, DocuSign.Android\n" +
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSTemplateException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSTemplateException_Handler:Com.Docusign.Androidsdk.Listeners.IDSGetCachedTemplateListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSGetCachedTemplateListenerImplementor, DocuSign.Android", IDSGetCachedTemplateListenerImplementor.class, __md_methods);
	}


	public IDSGetCachedTemplateListenerImplementor ()
	{
		super ();
		// A subclass skips this activation because its runtime class differs from this one.
		if (getClass () == IDSGetCachedTemplateListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSGetCachedTemplateListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onComplete (com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition templateDefinition)
	{
		n_onComplete (templateDefinition);
	}

	private native void n_onComplete (com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition templateDefinition);


	/**
	 * The exception object is handed to the managed side unchanged; nothing is caught or logged on
	 * the Java side.
	 */
	public void onError (com.dalvoza.androidsdk.exceptions.DSTemplateException exception)
	{
		n_onError (exception);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSTemplateException exception);

	/**
	 * The list holds Java-side references for the managed peer and is allocated only when the
	 * first object arrives.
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
