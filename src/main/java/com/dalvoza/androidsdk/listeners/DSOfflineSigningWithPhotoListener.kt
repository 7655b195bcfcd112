package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.exceptions.DSSigningException

/**
 * Result of signing an envelope offline with a photo of the signer.
 */
interface DSOfflineSigningWithPhotoListener {
    /** The envelope is signed. */
    fun onSuccess(envelopeId: String)

    /** The signing was canceled. */
    fun onCancel(envelopeId: String)

    /** The signing failed. */
    fun onError(exception: DSSigningException)

    /** The app takes the photo and reports to [listener]. */
    fun onCapturePhotoStart(listener: DSCapturePhotoListener)
}
