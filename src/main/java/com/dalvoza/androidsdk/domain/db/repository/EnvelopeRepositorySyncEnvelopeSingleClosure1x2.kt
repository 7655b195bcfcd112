/*
 * Error handler for the envelope sync: logs the throwable under the repository's tag, then passes
 * it unchanged to the Single's emitter.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.rest.model.EnvelopeSyncResponse

import io.reactivex.SingleEmitter

class EnvelopeRepositorySyncEnvelopeSingleClosure1x2(private val emitter: SingleEmitter<EnvelopeSyncResponse>):(Throwable)->Unit{
    override fun invoke(exception: Throwable) {
        DSMLog.e(EnvelopeRepository.TAG, exception)
        emitter.onError(exception)

    }
}
