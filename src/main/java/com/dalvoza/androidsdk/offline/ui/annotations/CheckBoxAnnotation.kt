/*
 * Shows a check box as a bitmap converted from one of two vector drawables and redraws it each
 * time setChecked is called. isChecked is updated only after the image is set, so a failed
 * conversion leaves the old state in place.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context
import android.graphics.Bitmap

import com.dalvoza.androidsdk.R
import com.dalvoza.androidsdk.exceptions.DSOfflineSigningException
import com.dalvoza.androidsdk.offline.util.OfflineUtils

internal class CheckBoxAnnotation(
    private val context: Context,
    annotationHolder: AnnotationHolder
) : ImageAnnotation(context, annotationHolder) {

    var isChecked = false
        private set

    fun setChecked(isChecked: Boolean, isFocused: Boolean, isError: Boolean) {
        val resourceId = if (isChecked) {
            R.drawable.checkbox_optional_selected
        } else {
            R.drawable.checkbox_optional_unselected
        }
        // A null result from the vector conversion is turned into a signing exception, not drawn.
        val bitmap: Bitmap = OfflineUtils.vectorToBitmap(context, resourceId)
            ?: throw DSOfflineSigningException(ERROR_OFFLINE_SIGNING_BITMAP_NULL)
        setImage(bitmap, isFocused, isError)
        this.isChecked = isChecked
    }

    /**
     * Filled means checked, so an unchecked box counts as empty.
     */
    override val isFilled: Boolean get() = isChecked

    /**
     * Always the text "true" or "false", never null.
     */
    override val value: String? get() = isChecked.toString()

    companion object {
        const val CHECKBOX_RULE_SELECT_AT_LEAST = "SelectAtLeast"
        const val CHECKBOX_RULE_SELECT_AT_MOST = "SelectAtMost"
        const val CHECKBOX_RULE_SELECT_A_RANGE = "SelectARange"
        const val CHECKBOX_RULE_SELECT_EXACTLY = "SelectExactly"
        const val ERROR_OFFLINE_SIGNING_BITMAP_NULL = "Bitmap is null"
    }

}
