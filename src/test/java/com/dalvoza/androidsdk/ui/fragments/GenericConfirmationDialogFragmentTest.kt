/*
 * Robolectric tests that show GenericConfirmationDialogFragment from a host activity implementing
 * its callback interface, then check which callback each button or the back key reaches. The
 * fragment is built only from a Bundle of strings. show commits it, idles the main looper and
 * finds it under the tag passed as PARAM_SPECIFIC_TAG, the same tag the host gets back with each
 * callback.
 */
package com.dalvoza.androidsdk.ui.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GenericConfirmationDialogFragmentTest {

    class HostActivity : AppCompatActivity(), GenericConfirmationDialogFragment.IGenericConfirmationDialogInterface {
        /**
         * Each callback is recorded together with the tag it received, so one comparison checks
         * both the action and the tag.
         */
        val actions = mutableListOf<String>()
        override fun genericConfirmationPositiveAction(specificTag: String?) { actions += "positive $specificTag" }
        override fun genericConfirmationNegativeAction(specificTag: String?) { actions += "negative $specificTag" }
        override fun genericConfirmationNeutralAction(specificTag: String?) { actions += "neutral $specificTag" }
        override fun genericConfirmationBackPressed(specificTag: String?) { actions += "back $specificTag" }
    }

    private fun show(args: Bundle): Pair<HostActivity, AlertDialog> {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        GenericConfirmationDialogFragment.newInstance(args).show(host.supportFragmentManager)
        // Idled so the show transaction is committed and the dialog created before the lookup by
        // tag.
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment is found under its PARAM_SPECIFIC_TAG value, DeleteTag, even though show is
        // given no tag.
        val fragment = host.supportFragmentManager.findFragmentByTag("DeleteTag") as GenericConfirmationDialogFragment
        return host to fragment.dialog as AlertDialog
    }

    private fun args(negative: String?) = Bundle().apply {
        putString(GenericConfirmationDialogFragment.PARAM_SPECIFIC_TAG, "DeleteTag")
        putString(GenericConfirmationDialogFragment.PARAM_TITLE, "Switch account")
        putString(GenericConfirmationDialogFragment.PARAM_MESSAGE, "Cached data will be cleared")
        putString(GenericConfirmationDialogFragment.PARAM_POSITIVE_CTA, "Switch")
        // A null negative leaves PARAM_NEGATIVE_CTA out of the Bundle entirely, which is the case
        // the second test covers.
        negative?.let { putString(GenericConfirmationDialogFragment.PARAM_NEGATIVE_CTA, it) }
    }

    @Test
    fun buttonsAndBackReachTheHostWithTheDialogsTag() {
        val (host, dialog) = show(args("Cancel"))
        assertEquals("Switch", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // A second host and dialog without a negative button, so the back press is recorded apart
        // from the first click.
        val (host2, dialog2) = show(args(null))
        // Both the down and the up event are sent, as a real back press does; afterwards the
        // dialog's fragment is gone from its host.
        dialog2.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dialog2.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("negative DeleteTag"), host.actions)
        assertEquals(listOf("back DeleteTag"), host2.actions)
        assertNull(host2.supportFragmentManager.findFragmentByTag("DeleteTag"))
    }

    @Test
    fun withoutANegativeCtaOnlyThePositiveButtonShows() {
        val (host, dialog) = show(args(null))
        // When no negative text is given, the negative button still exists but is hidden.
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("positive DeleteTag"), host.actions)
    }
}
