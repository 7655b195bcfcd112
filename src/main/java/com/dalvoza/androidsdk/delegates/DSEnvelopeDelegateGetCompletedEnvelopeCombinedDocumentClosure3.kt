/*
 * Turns a failure from the combined-document download of a completed envelope into a
 * DSEnvelopeException for the listener. The message depends on a shared AtomicReference flag that
 * is read when the error arrives.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import com.dalvoza.androidsdk.listeners.DSDownloadCompletedEnvelopeListener
import java.util.concurrent.atomic.AtomicReference

/**
 * Helper class for handling error when downloading envelope document.
 */
internal class DSEnvelopeDelegateGetCompletedEnvelopeCombinedDocumentClosure3(
        val isCompletedEnvelope: AtomicReference<Boolean?>,
        val listener: DSDownloadCompletedEnvelopeListener)
    : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Any value but true, including null when the flag was never set, reports the
        // not-completed error and ignores e entirely.
        if (isCompletedEnvelope.get() != true) {
            listener.onError(DSEnvelopeException(DSErrorCodes.ENVELOPE_DOCUMENT_DOWNLOAD_ERROR.toString(),
                    "Envelope is not a Completed Envelope"))
        } else if (e is DSEnvelopeException) {
            listener.onError(e)
        } else {
            listener.onError(DSEnvelopeException(DSErrorCodes.ENVELOPE_DOCUMENT_DOWNLOAD_ERROR.toString(),
                    "Error in Downloading Document"))
        }
    }

}
