/*
 * Error handler for the remote envelope sync: logs the throwable with the repository tag and
 * forwards the same throwable to the emitter.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.rest.model.EnvelopeRecipientUpdateResponse

import io.reactivex.SingleEmitter

class EnvelopeRepositorySyncRemoteEnvelopeSingleClosure1x2(private val emitter:SingleEmitter<EnvelopeRecipientUpdateResponse>):(Throwable)-> Unit{
    override fun invoke(exception: Throwable) {
        DSMLog.e(EnvelopeRepository.TAG,exception)
        emitter.onError(exception)
    }
}
