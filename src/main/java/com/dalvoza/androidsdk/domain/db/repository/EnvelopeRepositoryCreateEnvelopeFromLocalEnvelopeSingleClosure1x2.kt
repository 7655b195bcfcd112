/*
 * Error callback for local-envelope creation: logs the throwable under the repository tag and
 * passes it to the emitter unchanged, without wrapping.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.rest.model.EnvelopeCreateResponse
import io.reactivex.SingleEmitter

internal class EnvelopeRepositoryCreateEnvelopeFromLocalEnvelopeSingleClosure1x2(private val emitter: SingleEmitter<EnvelopeCreateResponse>) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        DSMLog.e(EnvelopeRepository.TAG, e)
        emitter.onError(e)
    }
}
