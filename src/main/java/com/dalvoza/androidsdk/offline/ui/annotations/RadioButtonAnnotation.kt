/*
 * Draws a radio button as an image annotation that belongs to a RadioButtonGroup. The button
 * registers itself with the group when constructed. enable picks a selected or unselected drawable
 * based on required, and setImage draws it. Enabling a button first disables and re-renders the
 * group's currently enabled button. isFilled is true for every button in a group once any of them
 * is enabled.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context

import com.dalvoza.androidsdk.R
import com.dalvoza.androidsdk.exceptions.DSOfflineSigningException
import com.dalvoza.androidsdk.offline.util.OfflineUtils

/**
 * RadioButtonAnnotation
 * @param context context
 * @param annotationHolder annotationHolder
 * @param radioButtonGroup radioButtonGroup
 */
internal class RadioButtonAnnotation(
    private val context: Context,
    annotationHolder: AnnotationHolder,
    val radioButtonGroup: RadioButtonGroup
) : ImageAnnotation(context, annotationHolder) {

    /**
     * Changed only through enable, after the new image has been set.
     */
    var isEnabled = false
    private set

    init {
        // Starts from the group's focus and error state; enable later passes these to setImage.
        focused = radioButtonGroup.focused
        error = radioButtonGroup.error
        // Registers this button so that enabledRadioButton can search it.
        radioButtonGroup.add(this)
    }

    /**
     * enable/disable this
     */
    fun enable(isEnabled: Boolean) {
        val resource: Int
        if (isEnabled) {
            // Only one radio button of the group may be enabled at a time
            val enabledRadioButton = radioButtonGroup.enabledRadioButton
            if (enabledRadioButton != null) {
                // isEnabled for this button is set only at the end of enable, so the lookup finds
                // the previous button. If this button is already enabled, it is disabled,
                // re-rendered and then re-enabled.
                enabledRadioButton.enable(false)
                enabledRadioButton.render(annotationHolder.pdfViewCtrl)
            }
            resource = if (annotationHolder.required) {
                R.drawable.radio_required_selected
            } else {
                R.drawable.radio_optional_selected
            }
        } else {
            resource = if (annotationHolder.required) {
                R.drawable.radio_required_unselected
            } else {
                R.drawable.radio_optional_unselected
            }
        }

        // A null drawable throws before isEnabled changes. Any previously enabled button stays
        // disabled.
        val bitmap = OfflineUtils.vectorToBitmap(
            context,
            resource
        ) ?: throw DSOfflineSigningException(
            ERROR_OFFLINE_SIGNING_RADIO_BUTTON_BITMAP_NULL
        )
        setImage(
            bitmap,
            focused,
            error
        )
        // Set last, after setImage succeeds.
        this.isEnabled = isEnabled
    }

    /**
     * Group-wide: filled when any button in the group is enabled.
     */
    override val isFilled: Boolean
        get() = radioButtonGroup.enabledRadioButton != null

    /**
     * "true" or "false" from isEnabled.
     */
    override val value: String?
        get() = isEnabled.toString()

    companion object {
        const val ERROR_OFFLINE_SIGNING_RADIO_BUTTON_BITMAP_NULL = "Bitmap is null"
    }
}
