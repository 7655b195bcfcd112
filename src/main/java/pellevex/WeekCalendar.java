/*
 * Backs a week calendar view group whose sizing, layout, drawing and background colour are handled
 * by managed .NET code under the Mono runtime. Loading the class registers four native methods.
 * Each constructor mirrors one ViewGroup constructor and then activates the managed peer with the
 * same arguments, and the four overridden methods hand every call from the Android view system to
 * managed code.
 */
package pellevex;

public class WeekCalendar
	extends android.view.ViewGroup
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// These entries carry three fields: native name, JNI signature and handler name. For
		// example, (ZIIII)V for onLayout means a boolean followed by four ints, matching changed,
		// left, top, right and bottom.
		__md_methods = 
			"n_setBackgroundColor:(I)V:GetSetBackgroundColor_IHandler\n" +
			"n_onMeasure:(II)V:GetOnMeasure_IIHandler\n" +
			"n_onLayout:(ZIIII)V:GetOnLayout_ZIIIIHandler\n" +
			"n_draw:(Landroid/graphics/Canvas;)V:GetDraw_Landroid_graphics_Canvas_Handler\n" +
			"";
		mono.android.Runtime.register ("Jaltania.UI.MonoDroid.WeekCalendar, Jaltania.UI.MonoDroid", WeekCalendar.class, __md_methods);
	}


	public WeekCalendar (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == WeekCalendar.class) {
			// The type list names the managed parameter types in the same order as the Object
			// array, separated by colons. Here its three types pair with context, attrs and the
			// boxed defStyleAttr.
			mono.android.TypeManager.Activate ("Jaltania.UI.MonoDroid.WeekCalendar, Jaltania.UI.MonoDroid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}


	public WeekCalendar (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == WeekCalendar.class) {
			mono.android.TypeManager.Activate ("Jaltania.UI.MonoDroid.WeekCalendar, Jaltania.UI.MonoDroid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}


	public WeekCalendar (android.content.Context context)
	{
		super (context);
		if (getClass () == WeekCalendar.class) {
			mono.android.TypeManager.Activate ("Jaltania.UI.MonoDroid.WeekCalendar, Jaltania.UI.MonoDroid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}


	public void setBackgroundColor (int color)
	{
		n_setBackgroundColor (color);
	}

	private native void n_setBackgroundColor (int color);


	public void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		n_onMeasure (widthMeasureSpec, heightMeasureSpec);
	}

	private native void n_onMeasure (int widthMeasureSpec, int heightMeasureSpec);


	public void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		n_onLayout (changed, left, top, right, bottom);
	}

	private native void n_onLayout (boolean changed, int left, int top, int right, int bottom);


	/**
	 * The body calls only n_draw and not super.draw, so the managed side's work is the whole of
	 * this override.
	 */
	public void draw (android.graphics.Canvas canvas)
	{
		n_draw (canvas);
	}

	private native void n_draw (android.graphics.Canvas canvas);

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
