/*
 * Adapts offline signing callbacks into template callbacks. Each outcome is logged, then passed to
 * whichever of the two optional template listeners is set, or to both. Errors are rewrapped as
 * template exceptions that carry only the original message.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSOfflineSigningListener
import com.dalvoza.androidsdk.listeners.DSOfflineUseTemplateListener
import com.dalvoza.androidsdk.listeners.DSOfflineUseTemplateWithPhotoListener

internal class DSTemplateDelegateStartTemplateOfflineHandleOfflineListenerClosure1x1(
    private val listener: DSOfflineUseTemplateListener?,
    private val offlineWithPhotoListener: DSOfflineUseTemplateWithPhotoListener?,
    private val templateId: String?
) : DSOfflineSigningListener {
    override fun onError(exception: DSSigningException) {
        DSMLog.e(DSTemplateDelegate.TAG, exception)
        // Only the signing exception's message is copied into the new template exception, so its
        // type and cause are not passed on, and each listener gets its own instance.
        listener?.onError(DSTemplateException(exception.message))
        offlineWithPhotoListener?.onError(DSTemplateException(exception.message))
    }

    override fun onCancel(envelopeId: String) {
        DSMLog.i(DSTemplateDelegate.TAG, "Saving envelope $envelopeId canceled")
        // With a null templateId the cancel is logged but reported to neither listener, since
        // their onCancel takes the template id and envelope id together.
        templateId?.let { id ->
            listener?.onCancel(id, envelopeId)
            offlineWithPhotoListener?.onCancel(id, envelopeId)
        }
    }

    override fun onSuccess(envelopeId: String) {
        DSMLog.d(DSTemplateDelegate.TAG, "Envelope saved successfully")
        listener?.onComplete(envelopeId)
        offlineWithPhotoListener?.onComplete(envelopeId)
    }
}
