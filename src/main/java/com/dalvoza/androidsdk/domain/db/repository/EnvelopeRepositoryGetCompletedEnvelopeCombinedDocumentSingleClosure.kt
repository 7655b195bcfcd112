/*
 * Turns a fetched envelope into the download of its combined document, but only when its status is
 * completed. On that path it first sets the shared flag to true, so the caller can tell afterwards
 * why the chain continued.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import com.dalvoza.androidsdk.util.EnvelopeStatus
import com.dalvoza.esign.model.Envelope
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import io.reactivex.Single
import io.reactivex.SingleSource
import java.util.concurrent.atomic.AtomicReference

internal class EnvelopeRepositoryGetCompletedEnvelopeCombinedDocumentSingleClosure(private val isCompletedEnvelope: AtomicReference<Boolean?>,
                                                                                   private val repository: EnvelopeRepository,
                                                                                   private val update: Boolean
) : (Envelope) -> SingleSource<out String> {

    override fun invoke(envelope: Envelope): SingleSource<out String> {
        // The status must match the enum's string in any letter case; a null status never matches
        // and takes the error branch, leaving the flag untouched.
        return if (EnvelopeStatus.COMPLETED.toString().equals(envelope.status, true)) {
            isCompletedEnvelope.set(true)
            repository.downloadEnvelopeCombinedDocumentSingle(envelope, update)
        } else {
            Single.error(DSEnvelopeException(DSErrorCodes.ENVELOPE_DOCUMENT_DOWNLOAD_ERROR.toString(), "Envelope is not a Completed Envelope"))
        }
    }
}
