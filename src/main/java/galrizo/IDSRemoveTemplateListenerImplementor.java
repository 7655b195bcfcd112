/*
 * Lets Java code deliver a template-removal result to a managed peer in the Mono Android runtime:
 * loading the class registers the native method, the constructor binds a managed instance, and
 * onTemplateRemoved hands its boolean straight across.
 */
package galrizo;


public class IDSRemoveTemplateListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSRemoveTemplateListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry gives a native method name, its JNI signature, the handler and the managed
		// type; (Z)V means one boolean argument and no return value.
		__md_methods = 
			"n_onTemplateRemoved:(Z)V:GetOnTemplateRemoved_ZHandler:Com.Docusign.Androidsdk.Listeners.IDSRemoveTemplateListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSRemoveTemplateListenerImplementor, DocuSign.Android", IDSRemoveTemplateListenerImplementor.class, __md_methods);
	}


	public IDSRemoveTemplateListenerImplementor ()
	{
		super ();
		// Only direct instances bind a managed peer here; a subclass skips this activation.
		if (getClass () == IDSRemoveTemplateListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSRemoveTemplateListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onTemplateRemoved (boolean p0)
	{
		n_onTemplateRemoved (p0);
	}

	private native void n_onTemplateRemoved (boolean p0);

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
