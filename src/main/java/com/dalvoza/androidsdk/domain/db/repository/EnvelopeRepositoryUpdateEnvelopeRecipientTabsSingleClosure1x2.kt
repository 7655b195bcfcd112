/*
 * Error handler for the tab update: logs the throwable under the repository tag and passes it
 * unchanged to the emitter.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog

import io.reactivex.SingleEmitter

class EnvelopeRepositoryUpdateEnvelopeRecipientTabsSingleClosure1x2 (private val emitter: SingleEmitter<String>):(Throwable) -> Unit{
    override fun invoke(error: Throwable) {
        DSMLog.e(EnvelopeRepository.TAG, error)
        emitter.onError(error)
    }
}
