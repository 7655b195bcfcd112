/*
 * Continues an offline template flow once an envelope has been cached from a template. Success
 * always opens the offline envelope screen with the template id and the optional PDF insert
 * details, with no settings check. Failure is reported the same way as on the envelope-defaults
 * path.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context

import com.dalvoza.androidsdk.domain.listeners.CacheEnvelopeFromTemplateListener
import com.dalvoza.androidsdk.dsmodels.DSDocumentInsertAtPosition
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.ui.activities.UseOfflineEnvelopeActivity

import java.net.URI
import java.util.Locale

internal class DSTemplateDelegateStartTemplateOfflineOnCompleteClosure2x2(
    private val context: Context,
    private val templateId: String?,
    private val pdfToAddUri: URI?,
    private val insertPdfAtPosition: DSDocumentInsertAtPosition?,
    private val delegate: DSTemplateDelegate
) : CacheEnvelopeFromTemplateListener {
    override fun onComplete(envelopeId: String) {
        context.startActivity(
            UseOfflineEnvelopeActivity.getIntent(
                context,
                envelopeId,
                templateId,
                pdfToAddUri,
                insertPdfAtPosition
            )
        )
    }

    override fun onError(exception: DSEnvelopeException) {
        // The error event is sent before the listeners are told. The position is lowercased with
        // an English locale so it does not vary with the device language.
        delegate.sendErrorEvent(
            pdfToAddUri != null,
            insertPdfAtPosition?.toString()?.lowercase(Locale.ENGLISH),
            exception
        )
        // Each listener receives its own exception, whose text joins the error code and the
        // message with " : ".
        delegate.offlineUseTemplateListener?.onError(
            DSTemplateException("${exception.errorCode} : ${exception.message}")
        )
        delegate.offlineUseTemplateWithPhotoListener?.onError(
            DSTemplateException("${exception.errorCode} : ${exception.message}")
        )
    }
}
