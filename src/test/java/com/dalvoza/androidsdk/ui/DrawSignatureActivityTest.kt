/*
 * Checks DrawSignatureActivity end to end. DSMUI starts it from a host activity for a signature or
 * for initials, and touches are dispatched onto its drawing pad. Tapping adopt then either hands a
 * bitmap and type to the DSDrawListener and finishes, or keeps the screen open. drawAndAdopt runs
 * the whole sequence and returns the activity. The listener stores what it receives in drawn,
 * which stays null when adoption is refused.
 */
package com.dalvoza.androidsdk.ui

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.dsmodels.DSSignatureType
import com.dalvoza.androidsdk.listeners.DSDrawListener
import com.dalvoza.androidsdk.ui.activities.DrawSignatureActivity
import com.dalvoza.androidsdk.ui.fragments.DrawSignatureFragment
import com.dalvoza.androidsdk.ui.views.DrawSignatureInitalsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrawSignatureActivityTest {

    /**
     * Stays null unless onFinishedDrawing runs; cancel and error leave it untouched.
     */
    private var drawn: Pair<Bitmap?, DSSignatureType>? = null
    private val listener = object : DSDrawListener {
        override fun onFinishedDrawing(image: Bitmap?, type: DSSignatureType) {
            drawn = image to type
        }

        override fun onDrawCanceled() {}

        override fun onError(errorMessage: String?) {}
    }

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        DSMDomain.init(context)
        DSMUI.init(context)
    }

    /** Starts the pad as DSMUI does from an app screen, draws [points] and adopts the drawing. */
    private fun drawAndAdopt(type: DSSignatureType, vararg points: Pair<Float, Float>): DrawSignatureActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        if (type == DSSignatureType.INITIALS) {
            DSMUI.getInstance().drawInitials(host, listener)
        } else {
            DSMUI.getInstance().drawSignature(host, listener)
        }
        // Robolectric records the intent DSMUI starts instead of launching it, so the activity is
        // built from that intent by hand.
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(DrawSignatureActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag(DrawSignatureFragment.TAG) as DrawSignatureFragment
        val root = fragment.requireView()
        val pad = root.findViewById<DrawSignatureInitalsView>(R.id.draw_signature_view)
        // The pad is given a fixed 300 by 200 size so every touch point below lands inside it.
        pad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        pad.layout(0, 0, 300, 200)
        val start = SystemClock.uptimeMillis()
        // The first point is a down, the last an up and the rest are moves, each 10 ms after the
        // one before, forming one stroke.
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.size - 1 -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            pad.dispatchTouchEvent(MotionEvent.obtain(start, start + 10L * i, action, x, y, 0))
        }
        // Adopt is clicked and the looper idled, so the listener call and any finish have happened
        // before the activity is returned.
        root.findViewById<View>(R.id.adopt_signature_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun drawnInitialsReachTheListenerAsInitials() {
        // The stroke runs from (10, 10) to (200, 150).
        val activity = drawAndAdopt(DSSignatureType.INITIALS, 10f to 10f, 50f to 60f, 100f to 90f, 150f to 120f, 200f to 150f)

        assertEquals(DSSignatureType.INITIALS, drawn?.second)
        // The expected size equals the stroke's extent: 200 - 10 = 190 wide and 150 - 10 = 140
        // high.
        assertEquals(190, drawn?.first?.width)
        assertEquals(140, drawn?.first?.height)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aDrawingTooSmallForASignatureIsNotAdopted() {
        // This stroke spans only 40 by 20 on the 300 by 200 pad, and as a signature it is refused.
        val activity = drawAndAdopt(DSSignatureType.SIGNATURE, 10f to 10f, 20f to 15f, 30f to 20f, 40f to 25f, 50f to 30f)

        // A refusal reaches no listener method that sets drawn, and the activity stays open.
        assertNull(drawn)
        assertTrue(!activity.isFinishing)
    }
}
