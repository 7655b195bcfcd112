/*
 * Java peer of a managed (.NET) view: the static block registers the class with the Mono runtime,
 * and the single Context constructor activates the managed object only when the instance is
 * exactly this class.
 */
package fenrozo;

public class SegmentedPicker
	extends android.view.View
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Jaltania.UI.MonoDroid.NewDetailView.SegmentedPicker, Jaltania.UI.MonoDroid", SegmentedPicker.class, __md_methods);
	}


	public SegmentedPicker (android.content.Context context)
	{
		super (context);
		if (getClass () == SegmentedPicker.class) {
			mono.android.TypeManager.Activate ("Jaltania.UI.MonoDroid.NewDetailView.SegmentedPicker, Jaltania.UI.MonoDroid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}

	/**
	 * Holds objects passed to monodroidAddReference so they stay reachable from Java until
	 * monodroidClearReferences empties it.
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
