/*
 * Relays the outcome of an offline signing session that supports photo capture to the delegate's
 * photo-capable template listener, which is read from the delegate each time a callback fires.
 * Error, cancel and success also finish the hosting activity. Photo-capture start only forwards
 * the capture listener.
 */
package com.dalvoza.androidsdk.delegates

import android.app.Activity

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSCapturePhotoListener
import com.dalvoza.androidsdk.listeners.DSOfflineSigningWithPhotoListener

internal class DSTemplateDelegateStartTemplateOfflineHandleSignOfflineClosure1x1(
    private val delegate: DSTemplateDelegate,
    private val activity: Activity,
    private val templateId: String?
) : DSOfflineSigningWithPhotoListener {
    override fun onError(exception: DSSigningException) {
        DSMLog.e(DSTemplateDelegate.TAG, exception)
        delegate.offlineUseTemplateWithPhotoListener?.onError(
            DSTemplateException(exception.message)
        )
        // The listener is told first and the activity is finished after it, even when no listener
        // is set.
        activity.finish()
    }

    override fun onCancel(envelopeId: String) {
        DSMLog.d(DSTemplateDelegate.TAG, "Signing envelope $envelopeId canceled")
        // A null templateId skips the cancel notice, but the activity below is still finished.
        templateId?.let {
            delegate.offlineUseTemplateWithPhotoListener?.onCancel(templateId, envelopeId)
        }
        activity.finish()
    }

    override fun onCapturePhotoStart(listener: DSCapturePhotoListener) {
        DSMLog.d(DSTemplateDelegate.TAG, "Signing envelope onCapturePhotoStart")
        // The capture listener is passed through unchanged, and the activity stays open so signing
        // can continue.
        delegate.offlineUseTemplateWithPhotoListener?.onCapturePhotoStart(listener)
    }

    override fun onSuccess(envelopeId: String) {
        DSMLog.d(DSTemplateDelegate.TAG, "Envelope signed successfully")
        delegate.offlineUseTemplateWithPhotoListener?.onComplete(envelopeId)
        activity.finish()
    }
}
