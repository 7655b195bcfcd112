/*
 * Observes one document download and turns the response into a cached Document. onSubscribe
 * registers the download's Disposable with the repository, and both terminal callbacks remove it
 * again. On success the body stream is cached and the document id is emitted. On failure the
 * message is recorded in the repository before an exception is emitted.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.models.Document
import com.dalvoza.androidsdk.dsmodels.DSDocument
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody

class TemplateRepositoryCacheDocumentSingleClosure1x1(
    private val template: DSTemplateDefinition,
    private val loggedInUser: DSUser,
    private val dsDocument: DSDocument,
    private val repository: TemplateRepository,
    private val emitter: SingleEmitter<String>
): SingleObserver<ResponseBody> {

    /**
     * Set in onSubscribe and read by the terminal callbacks; it stays null if they run before
     * subscription.
     */
    var templateDocumentDisposable: Disposable? = null

    override fun onSuccess(documentData: ResponseBody) {
        // Unregisters the finished download so the repository's composite no longer holds it.
        templateDocumentDisposable?.let {
            repository.removeDisposableFromCompositeDisposable(
                disposable = it
            )
        }
        val inputStream = documentData.byteStream()
        // Missing page count or order fall back to 0, and a missing content type gives a null
        // subtype.
        val document = Document(
            template.templateId,
            loggedInUser.accountId,
            dsDocument.documentId,
            dsDocument.name,
            dsDocument.pages ?: 0,
            dsDocument.order ?: 0,
            inputStream,
            documentData.contentLength(),
            documentData.contentType()?.subtype,
            null
        )
        // The document is cached before the emitter completes, so subscribers see success only
        // after cacheDocument has returned.
        repository.cacheDocument(document)
        emitter.onSuccess(dsDocument.documentId.toString())
    }

    override fun onSubscribe(disposable: Disposable) {
        templateDocumentDisposable = disposable
        // Adding it to the repository's composite lets the repository cancel this download along
        // with others.
        repository.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(exception: Throwable) {
        templateDocumentDisposable?.let {
            repository.removeDisposableFromCompositeDisposable(
                disposable = it
            )
        }
        // Exceptions without a message add nothing to the list.
        exception.message?.let {
            repository.errorDetailsList.add(it)
        }
        DSMLog.e(TemplateRepository.TAG, exception)
        // Emit an error for the document that was not downloaded
        emitter.onError(DSTemplateException(repository.cacheStatus.errorDetails))
    }
}
