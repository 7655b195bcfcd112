/*
 * Signature field drawn as an image annotation. Its default image is a sign-here drawable, chosen
 * by whether the field is required. It counts as filled only once signed is set.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context
import android.graphics.Bitmap

import com.dalvoza.androidsdk.R
import com.dalvoza.androidsdk.offline.util.OfflineUtils

/**
 * Responsible for rendering the signature
 * @param context Context
 * @param annotationHolder AnnotationHolder
 */
internal open class SignatureAnnotation(private val context: Context, annotationHolder: AnnotationHolder) : ImageAnnotation(context, annotationHolder) {

    /**
     * The drawable is required or optional to match annotationHolder.required.
     */
    override fun getDefaultImage(): Bitmap? {
        val resource = if (annotationHolder.required) {
            R.drawable.signhere_required
        } else {
            R.drawable.signhere_optional
        }
        return OfflineUtils.vectorToBitmap(context, resource)
    }

    override val isFilled: Boolean
        get() = signed
}
