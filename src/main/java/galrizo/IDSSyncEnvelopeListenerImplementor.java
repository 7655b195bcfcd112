/*
 * Forwards the two outcomes of a single-envelope sync from Java to a managed peer in the Mono
 * Android runtime: success with two strings, or failure with an exception, a string and an
 * Integer. The static block registers both native methods first.
 */
package galrizo;


public class IDSSyncEnvelopeListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSSyncEnvelopeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There are two entries, one per native method. Each signature mirrors the Java parameter
		// list; for example, onSuccess is (Ljava/lang/String;Ljava/lang/String;)V.
		__md_methods = 
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSSyncException;Ljava/lang/String;Ljava/lang/Integer;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSSyncException_Ljava_lang_String_Ljava_lang_Integer_Handler:Com.Docusign.Androidsdk.Listeners.IDSSyncEnvelopeListenerInvoker, DocuSign.Android\n" +
			"n_onSuccess:(Ljava/lang/String;Ljava/lang/String;)V:GetOnSuccess_Ljava_lang_String_Ljava_lang_String_Handler:Com.Docusign.Androidsdk.Listeners.IDSSyncEnvelopeListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSSyncEnvelopeListenerImplementor, DocuSign.Android", IDSSyncEnvelopeListenerImplementor.class, __md_methods);
	}


	public IDSSyncEnvelopeListenerImplementor ()
	{
		super ();
		if (getClass () == IDSSyncEnvelopeListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSSyncEnvelopeListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onError (com.dalvoza.androidsdk.exceptions.DSSyncException p0, java.lang.String p1, java.lang.Integer p2)
	{
		// No argument is checked, so nulls reach the managed handler as they are.
		n_onError (p0, p1, p2);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSSyncException p0, java.lang.String p1, java.lang.Integer p2);


	public void onSuccess (java.lang.String p0, java.lang.String p1)
	{
		n_onSuccess (p0, p1);
	}

	private native void n_onSuccess (java.lang.String p0, java.lang.String p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing drops the held references but keeps the list, so a later add reuses it.
		if (refList != null)
			refList.clear ();
	}
}
