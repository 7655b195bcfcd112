/*
 * Bridges an inner String Single to an outer emitter. onSubscribe stores the subscription and
 * registers it with the repository's composite disposable. Success and error both unregister it
 * before reaching the emitter. Errors are logged and rewrapped as a DSEnvelopeException with code
 * "31".
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException

import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

internal class EnvelopeRepositoryDownloadEnvelopeCombinedDocumentSingleClosure1x2(
    private val emitter: SingleEmitter<String>,
    private val repository: EnvelopeRepository
) : SingleObserver<String> {

    var envelopeDocumentDisposable: Disposable? = null

    override fun onSuccess(documentPath: String) {
        envelopeDocumentDisposable?.let { repository.removeDisposableFromCompositeDisposable(it) }
        emitter.onSuccess(documentPath)
    }

    override fun onSubscribe(disposable: Disposable) {
        envelopeDocumentDisposable = disposable
        repository.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(exception: Throwable) {
        envelopeDocumentDisposable?.let { repository.removeDisposableFromCompositeDisposable(it) }
        // When the cause has no message, a fixed text is used, so the log line and the wrapped
        // exception both get a non-null message.
        val errorMessage = exception.message ?: "Error in Downloading Document"
        DSMLog.e(EnvelopeRepository.TAG, errorMessage)
        emitter.onError(
            DSEnvelopeException(
                "31",
                errorMessage
            )
        )
    }
}
