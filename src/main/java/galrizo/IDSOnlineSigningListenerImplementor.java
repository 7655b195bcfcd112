/*
 * Relays online signing events from the SDK into managed Mono code through six callbacks: onStart,
 * onSuccess, onCancel and onError, plus onRecipientSigningSuccess and onRecipientSigningError.
 * Each public method forwards its arguments in order to a private native method, and the static
 * block registers all six with the runtime on class load. The constructor activates the managed
 * peer, and refList keeps objects reachable on the runtime's behalf.
 */
package galrizo;

public class IDSOnlineSigningListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.listeners.DSOnlineSigningListener
{
	/** @hide */
	public static final String __md_methods;
	static {
		// There are six entries, one per native method below. Multi-argument signatures list
		// parameters in call order, so n_onRecipientSigningError takes two Strings and then a
		// DSSigningException.
		__md_methods = 
			"n_onCancel:(Ljava/lang/String;Ljava/lang/String;)V:GetOnCancel_Ljava_lang_String_Ljava_lang_String_Handler:Com.Docusign.Androidsdk.Listeners.IDSOnlineSigningListenerInvoker, DocuSign.Android\n" +
			"n_onError:(Ljava/lang/String;Lcom/dalvoza/androidsdk/exceptions/DSSigningException;)V:GetOnError_Ljava_lang_String_Lcom_dalvoza_androidsdk_exceptions_DSSigningException_Handler:Com.Docusign.Androidsdk.Listeners.IDSOnlineSigningListenerInvoker, DocuSign.Android\n" +
			"n_onRecipientSigningError:(Ljava/lang/String;Ljava/lang/String;Lcom/dalvoza/androidsdk/exceptions/DSSigningException;)V:GetOnRecipientSigningError_Ljava_lang_String_Ljava_lang_String_Lcom_dalvoza_androidsdk_exceptions_DSSigningException_Handler:Com.Docusign.Androidsdk.Listeners.IDSOnlineSigningListenerInvoker, DocuSign.Android\n" +
			"n_onRecipientSigningSuccess:(Ljava/lang/String;Ljava/lang/String;)V:GetOnRecipientSigningSuccess_Ljava_lang_String_Ljava_lang_String_Handler:Com.Docusign.Androidsdk.Listeners.IDSOnlineSigningListenerInvoker, DocuSign.Android\n" +
			"n_onStart:(Ljava/lang/String;)V:GetOnStart_Ljava_lang_String_Handler:Com.Docusign.Androidsdk.Listeners.IDSOnlineSigningListenerInvoker, DocuSign.Android\n" +
			"n_onSuccess:(Ljava/lang/String;)V:GetOnSuccess_Ljava_lang_String_Handler:Com.Docusign.Androidsdk.Listeners.IDSOnlineSigningListenerInvoker, DocuSign.Android\n" +
			"";
		// The first argument is the managed type name that the runtime pairs with this Java class;
		// the constructor passes the same name to TypeManager.Activate.
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Listeners.IDSOnlineSigningListenerImplementor, DocuSign.Android", IDSOnlineSigningListenerImplementor.class, __md_methods);
	}

	public IDSOnlineSigningListenerImplementor ()
	{
		super ();
		if (getClass () == IDSOnlineSigningListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Listeners.IDSOnlineSigningListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
	}


	public void onCancel (java.lang.String p0, java.lang.String p1)
	{
		n_onCancel (p0, p1);
	}

	private native void n_onCancel (java.lang.String p0, java.lang.String p1);


	public void onError (java.lang.String p0, com.dalvoza.androidsdk.exceptions.DSSigningException p1)
	{
		n_onError (p0, p1);
	}

	private native void n_onError (java.lang.String p0, com.dalvoza.androidsdk.exceptions.DSSigningException p1);


	/**
	 * The two String arguments and the exception are passed on in the same order as in their
	 * registration entry.
	 */
	public void onRecipientSigningError (java.lang.String p0, java.lang.String p1, com.dalvoza.androidsdk.exceptions.DSSigningException p2)
	{
		n_onRecipientSigningError (p0, p1, p2);
	}

	private native void n_onRecipientSigningError (java.lang.String p0, java.lang.String p1, com.dalvoza.androidsdk.exceptions.DSSigningException p2);


	public void onRecipientSigningSuccess (java.lang.String p0, java.lang.String p1)
	{
		n_onRecipientSigningSuccess (p0, p1);
	}

	private native void n_onRecipientSigningSuccess (java.lang.String p0, java.lang.String p1);


	public void onStart (java.lang.String p0)
	{
		n_onStart (p0);
	}

	private native void n_onStart (java.lang.String p0);


	public void onSuccess (java.lang.String p0)
	{
		n_onSuccess (p0);
	}

	private native void n_onSuccess (java.lang.String p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// A null refList means no reference has been added since construction; creating it here
		// leaves the field unallocated for peers that never need it.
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
