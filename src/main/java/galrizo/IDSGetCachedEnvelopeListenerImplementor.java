package galrizo;

/**
 * Lets managed .NET code receive a Java listener's results. The listener reports completion with
 * an envelope object or failure with an envelope exception, and calls it onComplete rather than
 * onSuccess. The static block registers both native methods with the Mono runtime before first
 * use. The constructor activates the managed peer, and each callback forwards its argument
 * unchanged to its native method.
 */
public class IDSGetCachedEnvelopeListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSGetCachedEnvelopeListener
{
	public static final String __md_methods;
	static {
		// The two entries are listed with onComplete first; each one maps a native name and JNI
		// signature to a managed handler getter.
		__md_methods = 
			"n_onComplete:(Lcom/dalvoza/androidsdk/dsmodels/DSEnvelope;)V:GetOnComplete_Lcom_dalvoza_androidsdk_dsmodels_DSEnvelope_Handler:Com.Docusign.Androidsdk.Listeners.IDSGetCachedEnvelopeListenerInvoker, DocuSign.Android\n" +
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSEnvelopeException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSEnvelopeException_Handler:Com.Docusign.Androidsdk.Listeners.IDSGetCachedEnvelopeListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSGetCachedEnvelopeListenerImplementor, DocuSign.Android", IDSGetCachedEnvelopeListenerImplementor.class, __md_methods);
	}


	public IDSGetCachedEnvelopeListenerImplementor ()
	{
		super ();
		// Only instances of exactly this class trigger activation of the managed type named here.
		if (getClass () == IDSGetCachedEnvelopeListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSGetCachedEnvelopeListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onComplete (com.dalvoza.androidsdk.dsmodels.DSEnvelope envelope)
	{
		n_onComplete (envelope);
	}

	/**
	 * This method has no Java body; the envelope reaches the managed handler registered for this
	 * signature.
	 */
	private native void n_onComplete (com.dalvoza.androidsdk.dsmodels.DSEnvelope envelope);


	public void onError (com.dalvoza.androidsdk.exceptions.DSEnvelopeException exception)
	{
		n_onError (exception);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSEnvelopeException exception);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is allocated lazily on the first add, and a clear before that does nothing.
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
