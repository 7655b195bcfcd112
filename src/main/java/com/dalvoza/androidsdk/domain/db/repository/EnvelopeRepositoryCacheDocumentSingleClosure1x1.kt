/*
 * Observes a document download and caches its body as a Document. onSubscribe stores the
 * disposable and registers it with the repository's composite. onSuccess builds the Document from
 * envelope, account and DSDocument data, caches it, unregisters the disposable and completes the
 * outer emitter with the document id. onError unregisters, logs and fails the emitter with a
 * DSEnvelopeException.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.models.AuthUser
import com.dalvoza.androidsdk.domain.models.Document
import com.dalvoza.androidsdk.domain.models.Envelope
import com.dalvoza.androidsdk.dsmodels.DSDocument
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody

internal class EnvelopeRepositoryCacheDocumentSingleClosure1x1(
    private val emitter: SingleEmitter<String>,
    private val envelope: Envelope,
    private val authUser: AuthUser,
    private val dsDocument: DSDocument,
    private val repository: EnvelopeRepository): SingleObserver<ResponseBody> {
    /**
     * Set in onSubscribe, which runs first, so the later callbacks can remove it from the
     * composite.
     */
    var envelopeDocumentDisposable: Disposable? = null

    override fun onSuccess(documentData: ResponseBody) {
        val inputStream = documentData.byteStream()

        if (inputStream == null) {
            DSMLog.e(EnvelopeRepository.TAG, "There is no data in the document")
            emitter.onError(DSEnvelopeException(DSErrorCodes.ENVELOPE_OFFLINE_SIGNING_DOCUMENT_DOWNLOAD_ERROR.toString(), "There is no data in the document"))
        }

        // Null pages or order fall back to 0, and the content type keeps only its subtype, for
        // example application/pdf becomes pdf.
        val document = Document(
            envelope.envelopeId,
            authUser.user.accountId,
            dsDocument.documentId,
            dsDocument.name,
            dsDocument.pages ?: 0,
            dsDocument.order ?: 0,
            inputStream,
            documentData.contentLength(),
            documentData.contentType()?.subtype,
            null
        )

        repository.cacheEnvelopeDocument(envelope.envelopeId, document)

        envelopeDocumentDisposable?.let { repository.removeDisposableFromCompositeDisposable(it) }

        // The id is sent in its toString form, so callers receive a string whatever the id's type.
        emitter.onSuccess(dsDocument.documentId.toString())
    }

    override fun onSubscribe(disposable: Disposable) {
        this.envelopeDocumentDisposable = disposable
        repository.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(e: Throwable) {
        envelopeDocumentDisposable?.let { disposable ->
            repository.removeDisposableFromCompositeDisposable(disposable)
        }
        DSMLog.e(EnvelopeRepository.TAG, e)
        emitter.onError(DSEnvelopeException(DSErrorCodes.ENVELOPE_OFFLINE_SIGNING_DOCUMENT_DOWNLOAD_ERROR.toString(), "Error in downloading envelope document ${e.message}"))
    }
}
