/*
 * Carries the outcome of an envelope recipient update into managed code: completion delivers two
 * strings and failure an envelope exception. Each goes through a native method that the Mono for
 * Android runtime binds at class load. The constructor activates the managed peer, and refList
 * holds Java objects on its behalf.
 */
package lorsato;

public class IUpdateEnvelopeRecipientListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.domain.listeners.UpdateEnvelopeRecipientListener
{
	public static final String __md_methods;
	static {
		// The onComplete signature takes two String parameters, so its handler name lists both
		// types in order.
		__md_methods = 
			"n_onComplete:(Ljava/lang/String;Ljava/lang/String;)V:GetOnComplete_Ljava_lang_String_Ljava_lang_String_Handler:Com.Docusign.Androidsdk.Domain.Listeners.IUpdateEnvelopeRecipientListenerInvoker, DocuSign.Android\n" +
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSEnvelopeException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSEnvelopeException_Handler:Com.Docusign.Androidsdk.Domain.Listeners.IUpdateEnvelopeRecipientListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Domain.Listeners.IUpdateEnvelopeRecipientListenerImplementor, DocuSign.Android", IUpdateEnvelopeRecipientListenerImplementor.class, __md_methods);
	}


	public IUpdateEnvelopeRecipientListenerImplementor ()
	{
		super ();
		// A subclass instance fails this exact-class test and is not activated here.
		if (getClass () == IUpdateEnvelopeRecipientListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Domain.Listeners.IUpdateEnvelopeRecipientListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
	}


	public void onComplete (java.lang.String p0, java.lang.String p1)
	{
		n_onComplete (p0, p1);
	}

	private native void n_onComplete (java.lang.String p0, java.lang.String p1);


	public void onError (com.dalvoza.androidsdk.exceptions.DSEnvelopeException p0)
	{
		n_onError (p0);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSEnvelopeException p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// refList stays allocated after clearing, so later adds reuse it.
		if (refList != null)
			refList.clear ();
	}
}
