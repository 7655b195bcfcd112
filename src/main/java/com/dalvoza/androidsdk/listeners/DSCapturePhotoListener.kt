package com.dalvoza.androidsdk.listeners

import android.net.Uri

/**
 * Result of taking the signer's photo.
 */
interface DSCapturePhotoListener {
    /** The photo is at [uri]. */
    fun onCapturePhotoSuccess(uri: Uri?)

    /** Taking the photo was canceled. */
    fun onCapturePhotoCancel()

    /** The photo could not be taken. */
    fun onCapturePhotoError(message: String)
}
