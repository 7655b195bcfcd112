/*
 * Java peer of a managed (.NET) list view. The static block registers this class with the Mono
 * runtime under the managed type's name. Each constructor first builds the ListView and then has
 * the runtime activate the matching managed object with the same arguments. refList keeps objects
 * passed to monodroidAddReference reachable from Java until monodroidClearReferences empties it.
 */
package crc64093a975e7ea53512;

public class UltimateList
	extends android.widget.ListView
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Jaltania.UI.MonoDroid.UltimateList, Jaltania.UI.MonoDroid", UltimateList.class, __md_methods);
	}


	public UltimateList (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// Only an instance of exactly this class is activated here; an instance of a subclass
		// skips this step.
		if (getClass () == UltimateList.class) {
			mono.android.TypeManager.Activate ("Jaltania.UI.MonoDroid.UltimateList, Jaltania.UI.MonoDroid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}


	public UltimateList (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == UltimateList.class) {
			mono.android.TypeManager.Activate ("Jaltania.UI.MonoDroid.UltimateList, Jaltania.UI.MonoDroid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}


	public UltimateList (android.content.Context context)
	{
		super (context);
		if (getClass () == UltimateList.class) {
			mono.android.TypeManager.Activate ("Jaltania.UI.MonoDroid.UltimateList, Jaltania.UI.MonoDroid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is made on the first add, so a peer that is never given a reference holds no
		// list.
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
