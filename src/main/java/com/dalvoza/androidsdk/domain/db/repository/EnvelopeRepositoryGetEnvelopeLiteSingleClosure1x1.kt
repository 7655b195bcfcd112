/*
 * Relays an envelope fetch to a waiting single while keeping its subscription in the repository's
 * composite disposable. The subscription is registered on subscribe and removed again on success
 * or error. This lets the repository dispose a fetch in flight without holding finished ones.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import com.dalvoza.esign.model.Envelope
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class EnvelopeRepositoryGetEnvelopeLiteSingleClosure1x1 internal constructor(private val emitter: SingleEmitter<Envelope>,
                                                                             private val repository: EnvelopeRepository
) : SingleObserver<Envelope> {

    /**
     * Set in onSubscribe, which runs before either result callback, so the later removals find it.
     */
    var envelopeStatusDisposable: Disposable? = null

    override fun onSuccess(envelope: Envelope) {
        envelopeStatusDisposable?.let { repository.removeDisposableFromCompositeDisposable(it) }
        emitter.onSuccess(envelope)
    }

    override fun onSubscribe(disposable: Disposable) {
        envelopeStatusDisposable = disposable
        repository.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(error: Throwable) {
        envelopeStatusDisposable?.let { repository.removeDisposableFromCompositeDisposable(it) }
        // The original throwable is dropped; only its message travels on, under the
        // retrieving-error code.
        emitter.onError(DSEnvelopeException(DSErrorCodes.ENVELOPE_RETRIEVING_ERROR.toString(), error.message))
    }
}
