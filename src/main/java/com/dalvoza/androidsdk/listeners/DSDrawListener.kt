package com.dalvoza.androidsdk.listeners

import android.graphics.Bitmap
import com.dalvoza.androidsdk.dsmodels.DSSignatureType

/**
 * Result of drawing a signature or initials.
 */
interface DSDrawListener {
    /** The drawing, adopted as [type]. */
    fun onFinishedDrawing(image: Bitmap?, type: DSSignatureType)

    /** Drawing was canceled. */
    fun onDrawCanceled()

    /** Drawing failed. */
    fun onError(errorMessage: String?)
}
