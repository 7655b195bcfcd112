/*
 * Bridges an inner Envelope Single to an outer emitter in the same way as the combined-document
 * observer. The subscription sits in the repository's composite disposable from onSubscribe until
 * success or error. Then either the envelope or a DSEnvelopeException with code "401" is passed
 * on.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.esign.model.Envelope

import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

internal class EnvelopeRepositoryFetchEnvelopeSingleClosure1x1(
    private val emitter: SingleEmitter<Envelope>,
    private val repository: EnvelopeRepository
) : SingleObserver<Envelope> {

    var envelopeDisposable: Disposable? = null

    override fun onSuccess(envelope: Envelope) {
        envelopeDisposable?.let { repository.removeDisposableFromCompositeDisposable(it) }
        emitter.onSuccess(envelope)
    }

    override fun onSubscribe(disposable: Disposable) {
        envelopeDisposable = disposable
        repository.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(exception: Throwable) {
        envelopeDisposable?.let { repository.removeDisposableFromCompositeDisposable(it) }
        // Unlike the download observer, nothing is logged and the cause's message is passed on as
        // is, so it may be null.
        emitter.onError(
            DSEnvelopeException(
                "401",
                exception.message
            )
        )
    }
}
