/*
 * Does the same relay as the photo variant, but for plain offline signing. Results go to the
 * delegate's offlineUseTemplateListener, looked up when each callback fires, and every outcome
 * finishes the activity after notifying.
 */
package com.dalvoza.androidsdk.delegates

import android.app.Activity

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSOfflineSigningListener

internal class DSTemplateDelegateStartTemplateOfflineHandleSignOfflineClosure1x2(
    private val delegate: DSTemplateDelegate,
    private val activity: Activity,
    private val templateId: String?
) : DSOfflineSigningListener {
    override fun onError(exception: DSSigningException) {
        DSMLog.e(DSTemplateDelegate.TAG, exception)
        // Only the message survives the rewrap into a template exception, not the type or cause.
        delegate.offlineUseTemplateListener?.onError(
            DSTemplateException(exception.message)
        )
        activity.finish()
    }

    override fun onCancel(envelopeId: String) {
        DSMLog.d(DSTemplateDelegate.TAG, "Signing envelope $envelopeId canceled")
        // A null templateId skips the cancel notice but not the finish.
        templateId?.let {
            delegate.offlineUseTemplateListener?.onCancel(templateId, envelopeId)
        }
        activity.finish()
    }

    override fun onSuccess(envelopeId: String) {
        DSMLog.d(DSTemplateDelegate.TAG, "Envelope signed successfully")
        delegate.offlineUseTemplateListener?.onComplete(envelopeId)
        activity.finish()
    }
}
