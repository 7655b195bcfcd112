package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context
import android.graphics.Bitmap

import com.dalvoza.androidsdk.R
import com.dalvoza.androidsdk.offline.util.OfflineUtils

/**
 * Initials annotation is responsible for rendering initials in the document.
 * @param context Context
 * @param annotationHolder AnnotationHolder
 */
internal class InitialsAnnotation(private val context: Context, annotationHolder: AnnotationHolder) : ImageAnnotation(context, annotationHolder) {

    /**
     * Required and optional fields use different placeholder drawables.
     */
    override fun getDefaultImage(): Bitmap? {
        val resource: Int = if (annotationHolder.required) {
            R.drawable.initials_required
        } else {
            R.drawable.initials_optional
        }
        return OfflineUtils.vectorToBitmap(context, resource)
    }

    /**
     * The field counts as filled only once signed is set.
     */
    override val isFilled: Boolean
        get() = signed
}
