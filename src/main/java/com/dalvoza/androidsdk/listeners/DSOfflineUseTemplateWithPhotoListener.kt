package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.exceptions.DSTemplateException

/**
 * Result of using a template offline with a photo of the signer.
 */
interface DSOfflineUseTemplateWithPhotoListener {
    /** The envelope made from the template is signed. */
    fun onComplete(envelopeId: String)

    /** The signing was canceled. */
    fun onCancel(templateId: String, envelopeId: String)

    /** The template could not be used. */
    fun onError(exception: DSTemplateException)

    /** The app takes the photo and reports to [listener]. */
    fun onCapturePhotoStart(listener: DSCapturePhotoListener)
}
