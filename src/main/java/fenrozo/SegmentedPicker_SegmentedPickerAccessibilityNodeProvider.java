/*
 * Backs an accessibility node provider whose behavior lives in managed code. The platform's node
 * creation and action requests are forwarded unchanged to native methods that the Mono for Android
 * runtime binds to managed handlers. The static block registers those bindings when the class
 * loads, and each constructor activates the managed peer. refList lets the runtime keep Java
 * objects reachable while that peer needs them.
 */
package fenrozo;

public class SegmentedPicker_SegmentedPickerAccessibilityNodeProvider
	extends android.view.accessibility.AccessibilityNodeProvider
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Each line is one entry: the native method name, its JNI signature and the managed
		// handler getter. The closing empty string adds nothing.
		__md_methods = 
			"n_createAccessibilityNodeInfo:(I)Landroid/view/accessibility/AccessibilityNodeInfo;:GetCreateAccessibilityNodeInfo_IHandler\n" +
			"n_performAction:(IILandroid/os/Bundle;)Z:GetPerformAction_IILandroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Jaltania.UI.MonoDroid.NewDetailView.SegmentedPicker+SegmentedPickerAccessibilityNodeProvider, Jaltania.UI.MonoDroid", SegmentedPicker_SegmentedPickerAccessibilityNodeProvider.class, __md_methods);
	}


	public SegmentedPicker_SegmentedPickerAccessibilityNodeProvider ()
	{
		super ();
		// getClass() sees the runtime type, so a subclass instance skips this call and activation
		// here runs only for exactly this class.
		if (getClass () == SegmentedPicker_SegmentedPickerAccessibilityNodeProvider.class)
			mono.android.TypeManager.Activate ("Jaltania.UI.MonoDroid.NewDetailView.SegmentedPicker+SegmentedPickerAccessibilityNodeProvider, Jaltania.UI.MonoDroid", "", this, new java.lang.Object[] {  });
	}


	public SegmentedPicker_SegmentedPickerAccessibilityNodeProvider (SegmentedPicker p0)
	{
		super ();
		// The second string names the managed type of the single argument, which matches p0 in the
		// object array.
		if (getClass () == SegmentedPicker_SegmentedPickerAccessibilityNodeProvider.class)
			mono.android.TypeManager.Activate ("Jaltania.UI.MonoDroid.NewDetailView.SegmentedPicker+SegmentedPickerAccessibilityNodeProvider, Jaltania.UI.MonoDroid", "Jaltania.UI.MonoDroid.NewDetailView.SegmentedPicker, Jaltania.UI.MonoDroid", this, new java.lang.Object[] { p0 });
	}


	public android.view.accessibility.AccessibilityNodeInfo createAccessibilityNodeInfo (int p0)
	{
		return n_createAccessibilityNodeInfo (p0);
	}

	private native android.view.accessibility.AccessibilityNodeInfo n_createAccessibilityNodeInfo (int p0);


	public boolean performAction (int p0, int p1, android.os.Bundle p2)
	{
		return n_performAction (p0, p1, p2);
	}

	private native boolean n_performAction (int p0, int p1, android.os.Bundle p2);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first add, so a peer that never pins anything allocates no list.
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
