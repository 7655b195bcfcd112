/*
 * Makes the back key on a dialog act like the activity's back press, and consumes only the
 * key-down event.
 */
package com.dalvoza.androidsdk.ui.fragments

import android.content.DialogInterface
import android.view.KeyEvent

import androidx.fragment.app.FragmentActivity

/**
 * Back button listener
 */
class ConfirmSignerDialogFragmentOnResumeClosure3x1x3(private val activity: FragmentActivity) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Key-up returns false, so one press calls onBackPressed once rather than twice.
            if (event?.action == KeyEvent.ACTION_DOWN) {
                activity.onBackPressed()
                return true
            }
        }

        return false
    }
}
