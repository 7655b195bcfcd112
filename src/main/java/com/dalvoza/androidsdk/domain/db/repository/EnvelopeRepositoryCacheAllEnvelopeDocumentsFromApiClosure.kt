/*
 * Success callback that completes the held emitter with the envelope given at construction once
 * the documents are cached.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.models.Envelope
import io.reactivex.SingleEmitter

internal class EnvelopeRepositoryCacheAllEnvelopeDocumentsFromApiClosure (private val emitter: SingleEmitter<Envelope>, private val envelope: Envelope): Function1<MutableList<String>, Unit> {
    override fun invoke(documentIds: MutableList<String>) {
        DSMLog.d(EnvelopeRepository.TAG, "Envelope documents downloaded successfully")
        // The list of ids is ignored, so an empty list still succeeds.
        emitter.onSuccess(envelope)
    }
}
