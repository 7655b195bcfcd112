/*
 * Customizes an inherited crop screen: after the base setup, it drops fullscreen mode, marks the
 * window secure and locks the screen to portrait. The button labels and the title come from
 * optional intent extras, keyed by the constants below, and fall back to string resources when an
 * extra is missing or empty. The discard button returns RESULT_RETAKE and closes the screen, and
 * the toolbar's up arrow goes through onBackPressed.
 */
package com.dalvoza.androidsdk.offline.ui.activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.android.camera.CropImage
import com.dalvoza.androidsdk.offline.R

class DSCropImageActivity : CropImage() {
    companion object {
        private val TAG = DSCropImageActivity::class.java.simpleName
        /**
         * Each key starts with the simple class name, for example
         * "DSCropImageActivity.cancelButtonLabel", so callers should use these constants rather
         * than literal strings.
         */
        val CANCEL_BUTTON_LABEL = TAG + ".cancelButtonLabel"
        val ACTION_BUTTON_LABEL = TAG + ".actionButtonLabel"
        val WINDOW_TITLE = TAG + ".windowTitle"
        /**
         * The value 201 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can
         * tell a discard apart from other results.
         */
        val RESULT_RETAKE = 201
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // FLAG_SECURE keeps the photo out of screenshots and off non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // TextUtils.isEmpty treats null and "" alike, so a missing extra and an empty one both
        // fall back to the resource string.
        val cancelLabel = if (TextUtils.isEmpty(intent.getStringExtra(CANCEL_BUTTON_LABEL))) {
            getString(R.string.ds_discard)
        }
        else {
            intent.getStringExtra(CANCEL_BUTTON_LABEL)
        }

        val actionLabel = if (TextUtils.isEmpty(intent.getStringExtra(ACTION_BUTTON_LABEL))) {
            getString(R.string.ds_general_save)
        }
        else {
            intent.getStringExtra(ACTION_BUTTON_LABEL)
        }

        val windowTitle = if (TextUtils.isEmpty(intent.getStringExtra(WINDOW_TITLE))) {
            getString(R.string.ds_crop_photo)
        }
        else {
            intent.getStringExtra(WINDOW_TITLE)
        }

        // Each view lookup is null-checked, so any view missing from the layout is skipped.
        findViewById<Button>(R.id.discard)?.let {
            if (cancelLabel != null) {
                it.text = cancelLabel
            }

            // This replaces any click listener already set on the button.
            it.setOnClickListener {
                setResult(RESULT_RETAKE)
                finish()
            }
        }

        findViewById<Button>(R.id.save)?.let {
            if (actionLabel != null) {
                it.text = actionLabel
            }
        }

        findViewById<Toolbar?>(R.id.toolbar)?.apply {
            // The title is looked up on the whole activity, not inside the toolbar.
            this@DSCropImageActivity.findViewById<TextView>(R.id.toolbar_title)?.let {
                if (windowTitle != null)
                    it.text = windowTitle
            }
            setNavigationIcon(R.drawable.ic_arrow_back_white)
            setNavigationContentDescription(R.string.ds_common_navigate_up)
            setNavigationOnClickListener { onBackPressed() }
        }
    }
}
