/*
 * Bridges a Java drawing listener with three callbacks to managed .NET code. Those callbacks
 * report a cancel with no data, an error message string, or a finished Bitmap together with its
 * signature type. The Mono runtime binds the native methods at class load, the constructor
 * activates the managed peer, and each public method forwards its arguments unchanged.
 */
package galrizo;

public class IDSDrawListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSDrawListener
{
	public static final String __md_methods;
	static {
		// There is one entry per callback, and ()V marks the cancel callback, which takes no
		// arguments and returns nothing.
		__md_methods = 
			"n_onDrawCanceled:()V:GetOnDrawCanceledHandler:Com.Docusign.Androidsdk.Listeners.IDSDrawListenerInvoker, DocuSign.Android\n" +
			"n_onError:(Ljava/lang/String;)V:GetOnError_Ljava_lang_String_Handler:Com.Docusign.Androidsdk.Listeners.IDSDrawListenerInvoker, DocuSign.Android\n" +
			"n_onFinishedDrawing:(Landroid/graphics/Bitmap;Lcom/dalvoza/androidsdk/dsmodels/DSSignatureType;)V:GetOnFinishedDrawing_Landroid_graphics_Bitmap_Lcom_dalvoza_androidsdk_dsmodels_DSSignatureType_Handler:Com.Docusign.Androidsdk.Listeners.IDSDrawListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSDrawListenerImplementor, DocuSign.Android", IDSDrawListenerImplementor.class, __md_methods);
	}


	public IDSDrawListenerImplementor ()
	{
		super ();
		// The managed peer is activated only for exact instances; subclasses activate their own
		// type.
		if (getClass () == IDSDrawListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSDrawListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onDrawCanceled ()
	{
		n_onDrawCanceled ();
	}

	private native void n_onDrawCanceled ();


	public void onError (java.lang.String message)
	{
		n_onError (message);
	}

	private native void n_onError (java.lang.String message);


	/**
	 * The bitmap and signatureType are passed on as they are, with no null or state check on the
	 * Java side.
	 */
	public void onFinishedDrawing (android.graphics.Bitmap bitmap, com.dalvoza.androidsdk.dsmodels.DSSignatureType signatureType)
	{
		n_onFinishedDrawing (bitmap, signatureType);
	}

	private native void n_onFinishedDrawing (android.graphics.Bitmap bitmap, com.dalvoza.androidsdk.dsmodels.DSSignatureType signatureType);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The backing list is created only on the first reference, and later adds append to it,
		// keeping the objects reachable from Java.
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
