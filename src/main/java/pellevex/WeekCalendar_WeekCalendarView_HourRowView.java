/*
 * Backs an hour row view nested inside the week calendar's view, whose drawing is done by managed
 * .NET code under the Mono runtime. The class registers one native method when loaded and offers
 * four View constructors, each of which calls super and then activates the managed peer with the
 * same arguments. It routes onDraw straight to native code, and its reference list holds strong
 * references to added objects until cleared.
 */
package pellevex;

public class WeekCalendar_WeekCalendarView_HourRowView
	extends android.view.View
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onDraw:(Landroid/graphics/Canvas;)V:GetOnDraw_Landroid_graphics_Canvas_Handler\n" +
			"";
		mono.android.Runtime.register ("Jaltania.UI.MonoDroid.WeekCalendar+WeekCalendarView+HourRowView, Jaltania.UI.MonoDroid", WeekCalendar_WeekCalendarView_HourRowView.class, __md_methods);
	}


	/**
	 * Passes all four values to View's four-argument constructor. This is the only constructor
	 * here with four managed parameter types.
	 */
	public WeekCalendar_WeekCalendarView_HourRowView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super (context, attrs, defStyleAttr, defStyleRes);
		if (getClass () == WeekCalendar_WeekCalendarView_HourRowView.class) {
			// The four type names (Context, IAttributeSet, Int32 and Int32) line up in order with
			// context, attrs and the two boxed ints in the Object array. This selects the managed
			// constructor with exactly that signature.
			mono.android.TypeManager.Activate ("Jaltania.UI.MonoDroid.WeekCalendar+WeekCalendarView+HourRowView, Jaltania.UI.MonoDroid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr, defStyleRes });
		}
	}


	public WeekCalendar_WeekCalendarView_HourRowView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == WeekCalendar_WeekCalendarView_HourRowView.class) {
			mono.android.TypeManager.Activate ("Jaltania.UI.MonoDroid.WeekCalendar+WeekCalendarView+HourRowView, Jaltania.UI.MonoDroid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}


	public WeekCalendar_WeekCalendarView_HourRowView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == WeekCalendar_WeekCalendarView_HourRowView.class) {
			mono.android.TypeManager.Activate ("Jaltania.UI.MonoDroid.WeekCalendar+WeekCalendarView+HourRowView, Jaltania.UI.MonoDroid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}


	public WeekCalendar_WeekCalendarView_HourRowView (android.content.Context context)
	{
		super (context);
		if (getClass () == WeekCalendar_WeekCalendarView_HourRowView.class) {
			mono.android.TypeManager.Activate ("Jaltania.UI.MonoDroid.WeekCalendar+WeekCalendarView+HourRowView, Jaltania.UI.MonoDroid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}


	/**
	 * Android calls onDraw from View.draw, so this runs on every redraw of the row with the canvas
	 * for that pass. The canvas goes to n_onDraw untouched.
	 */
	public void onDraw (android.graphics.Canvas canvas)
	{
		n_onDraw (canvas);
	}

	private native void n_onDraw (android.graphics.Canvas canvas);

	/**
	 * Created lazily on the first monodroidAddReference call and emptied, not discarded, by
	 * monodroidClearReferences.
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
