/*
 * Turns a downloaded combined-document body into the Single that stores it. A present stream is
 * wrapped in a Document named combined and passed, with the envelope and update flag, to
 * getDocumentFromInputStreamSingle. A null stream is only logged.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.models.Document
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.esign.model.Envelope
import io.reactivex.Single
import io.reactivex.SingleSource
import java.util.UUID
import okhttp3.ResponseBody

internal class EnvelopeRepositoryDownloadEnvelopeCombinedDocumentSingleClosure1x1(
    private val envelope: Envelope,
    private val loggedInUser: DSUser,
    private val repository: EnvelopeRepository,
    private val update: Boolean) :
    Function1<ResponseBody, SingleSource<out String>> {
    override fun invoke(documentData: ResponseBody): SingleSource<out String> {
        val inputStream = documentData.byteStream()

        val document: Single<String>
        if (inputStream == null) {
            DSMLog.e(EnvelopeRepository.TAG, "There is no data in the combined document")
            // An empty create block never calls its emitter, so this Single never succeeds or
            // fails.
            document = Single.create { }
        } else {
            // A fresh random UUID becomes the document id, and the page count and order are 0.
            val upDocument = Document(envelope.envelopeId, loggedInUser.accountId,
                UUID.randomUUID().toString(), "combined", 0, 0,
                inputStream, documentData.contentLength(), documentData.contentType()?.subtype, null)
            document = repository.getDocumentFromInputStreamSingle(upDocument, envelope, update)
        }

        return document
    }
}
