package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import io.reactivex.CompletableEmitter
import io.reactivex.observers.DisposableCompletableObserver

class EnvelopeRepositorySetRecipientInitialsClosure1x1 internal constructor(private val emitter: CompletableEmitter) :
    DisposableCompletableObserver() {

    override fun onComplete() {
        emitter.onComplete()
    }

    override fun onError(error: Throwable) {
        emitter.onError(DSEnvelopeException("34", error.message))
    }
}
