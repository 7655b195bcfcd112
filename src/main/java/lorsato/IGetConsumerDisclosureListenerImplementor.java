/*
 * Receives the result of a consumer disclosure lookup, either a disclosure model or a disclosure
 * exception, and hands it to managed code. It uses native methods that the Mono for Android
 * runtime binds when the class loads. The constructor creates the managed peer that owns those
 * handlers, and refList lets the runtime pin Java objects on that peer's behalf.
 */
package lorsato;

public class IGetConsumerDisclosureListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dalvoza.androidsdk.domain.listeners.GetConsumerDisclosureListener
{
	public static final String __md_methods;
	static {
		// Both entries use the same invoker type for their handlers and differ only in method name
		// and parameter type.
		__md_methods = 
			"n_onComplete:(Lcom/dalvoza/androidsdk/dsmodels/DSConsumerDisclosure;)V:GetOnComplete_Lcom_dalvoza_androidsdk_dsmodels_DSConsumerDisclosure_Handler:Com.Docusign.Androidsdk.Domain.Listeners.IGetConsumerDisclosureListenerInvoker, DocuSign.Android\n" +
			"n_onError:(Lcom/dalvoza/androidsdk/exceptions/DSConsumerDisclosureException;)V:GetOnError_Lcom_dalvoza_androidsdk_exceptions_DSConsumerDisclosureException_Handler:Com.Docusign.Androidsdk.Domain.Listeners.IGetConsumerDisclosureListenerInvoker, DocuSign.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Docusign.Androidsdk.Domain.Listeners.IGetConsumerDisclosureListenerImplementor, DocuSign.Android", IGetConsumerDisclosureListenerImplementor.class, __md_methods);
	}


	public IGetConsumerDisclosureListenerImplementor ()
	{
		super ();
		// Activation is limited to instances of exactly this class.
		if (getClass () == IGetConsumerDisclosureListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Docusign.Androidsdk.Domain.Listeners.IGetConsumerDisclosureListenerImplementor, DocuSign.Android", "", this, new java.lang.Object[] {  });
	}


	public void onComplete (com.dalvoza.androidsdk.dsmodels.DSConsumerDisclosure p0)
	{
		n_onComplete (p0);
	}

	private native void n_onComplete (com.dalvoza.androidsdk.dsmodels.DSConsumerDisclosure p0);


	public void onError (com.dalvoza.androidsdk.exceptions.DSConsumerDisclosureException p0)
	{
		n_onError (p0);
	}

	private native void n_onError (com.dalvoza.androidsdk.exceptions.DSConsumerDisclosureException p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The first add allocates the list; later adds append, duplicates included.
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
