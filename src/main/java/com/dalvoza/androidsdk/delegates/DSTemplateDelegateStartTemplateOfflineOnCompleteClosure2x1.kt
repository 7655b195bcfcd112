/*
 * Continues an offline template flow once an envelope has been cached from envelope defaults. On
 * completion it reads the SDK-wide custom settings and either opens the recipients screen or
 * starts offline signing at once. On failure it records an error event and notifies both optional
 * template listeners.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context

import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.domain.listeners.CacheEnvelopeFromEnvelopeDefaultsListener
import com.dalvoza.androidsdk.dsmodels.DSDocumentInsertAtPosition
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.ui.activities.UseOfflineEnvelopeActivity

import java.net.URI
import java.util.Locale

internal class DSTemplateDelegateStartTemplateOfflineOnCompleteClosure2x1(
    private val delegate: DSTemplateDelegate,
    private val context: Context,
    private val templateId: String?,
    private val pdfToAddUri: URI?,
    private val insertPdfAtPosition: DSDocumentInsertAtPosition?
) : CacheEnvelopeFromEnvelopeDefaultsListener {
    override fun onComplete(envelopeId: String) {
        // A missing settings object or a null flag counts as show. Only an explicit false skips
        // the screen: null or true opens the activity, and false goes straight to signing.
        val customSettings = DocuSign.getInstance().customSettingsDelegate.customSettings
        // Display Template Recipients Screen depending on the customSettings or not
        if (customSettings == null || customSettings.displayTemplateRecipientsScreen != false) {
            context.startActivity(
                UseOfflineEnvelopeActivity.getIntent(
                    context,
                    envelopeId,
                    templateId,
                    pdfToAddUri,
                    insertPdfAtPosition
                )
            )
        } else {
            // The Boolean only tells whether a PDF URI was supplied. The URI itself is not passed
            // on this path, but the insert position is.
            delegate.startOfflineSigning(
                context,
                templateId,
                envelopeId,
                pdfToAddUri != null,
                insertPdfAtPosition
            )
        }
    }

    override fun onError(exception: DSEnvelopeException) {
        // The position is sent as its toString lowercased with an English locale, so "End" becomes
        // "end" whatever the device language, and a null position stays null.
        delegate.sendErrorEvent(
            pdfToAddUri != null,
            insertPdfAtPosition?.toString()?.lowercase(Locale.ENGLISH),
            exception
        )
        // Both listeners get the text "errorCode : message", for example "42 : failed".
        delegate.offlineUseTemplateListener?.onError(
            DSTemplateException("${exception.errorCode} : ${exception.message}")
        )
        delegate.offlineUseTemplateWithPhotoListener?.onError(
            DSTemplateException("${exception.errorCode} : ${exception.message}")
        )
    }
}
