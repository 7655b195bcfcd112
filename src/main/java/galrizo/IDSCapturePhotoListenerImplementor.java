/*
 * Bridges photo capture listener callbacks to a managed .NET peer through the Mono runtime. The
 * static block registers three native methods, and the constructor activates the managed object.
 * Each public callback then passes its argument straight to the native method with the same name
 * prefixed by n_.
 */
package galrizo;

public class IDSCapturePhotoListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSCapturePhotoListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The signatures show what each outcome carries: (Landroid/net/Uri;)V for success,
		// (Ljava/lang/String;)V for an error message, and ()V for cancel, which carries nothing.
		__md_methods = 
			"n_onCapturePhotoCancel:()V:GetOnCapturePhotoCancelHandler:Com.Docusign.Androidsdk.Listeners.IDSCapturePhotoListenerInvoker, DocuSign.Android\n" +
			"n_onCapturePhotoError:(Ljava/lang/String;)V:GetOnCapturePhotoError_Ljava_lang_String_Handler:Com.Docusign.Androidsdk.Listeners.IDSCapturePhotoListenerInvoker, DocuSign.Android\n" +
			"n_onCapturePhotoSuccess:(Landroid/net/Uri;)V:GetOnCapturePhotoSuccess_Landroid_net_Uri_Handler:Com.Docusign.Androidsdk.Listeners.IDSCapturePhotoListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSCapturePhotoListenerImplementor, DocuSign.Android", IDSCapturePhotoListenerImplementor.class, __md_methods);
	}


	public IDSCapturePhotoListenerImplementor ()
	{
		super ();
		if (getClass () == IDSCapturePhotoListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSCapturePhotoListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onCapturePhotoCancel ()
	{
		n_onCapturePhotoCancel ();
	}

	private native void n_onCapturePhotoCancel ();


	public void onCapturePhotoError (java.lang.String message)
	{
		n_onCapturePhotoError (message);
	}

	private native void n_onCapturePhotoError (java.lang.String message);


	public void onCapturePhotoSuccess (android.net.Uri uri)
	{
		n_onCapturePhotoSuccess (uri);
	}

	private native void n_onCapturePhotoSuccess (android.net.Uri uri);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// ArrayList accepts duplicates, so adding the same object twice stores two references
		// until monodroidClearReferences runs.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
