/*
 * Error callback that fails the envelope-list single with a DSEnvelopeException carrying code
 * "702" and the original message.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import io.reactivex.SingleEmitter

internal class EnvelopeRepositoryGetEnvelopeListSingleClosure1x2(private val emitter: SingleEmitter<List<DSEnvelope>>) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        emitter.onError(DSEnvelopeException("702", error.message))
    }
}
