/*
 * Completable observer for uploading recipient initials. It forwards completion to the waiting
 * emitter and turns any error into a DSEnvelopeException with the uploading-initials code and the
 * original message.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import io.reactivex.CompletableEmitter
import io.reactivex.observers.DisposableCompletableObserver

class EnvelopeRepositorySetRecipientInitialsClosure1x1 internal constructor(private val emitter: CompletableEmitter) :
    DisposableCompletableObserver() {

    override fun onComplete() {
        emitter.onComplete()
    }

    override fun onError(error: Throwable) {
        emitter.onError(DSEnvelopeException(DSErrorCodes.ENVELOPE_ERROR_UPLOADING_INITIALS.toString(), error.message))
    }
}
