/*
 * Success callback that resolves the held emitter with the envelope once recipient consumer
 * disclosures are cached; the received recipient id list is not read.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.models.Envelope
import io.reactivex.SingleEmitter

internal class EnvelopeRepositoryCacheConsumerDisclosureForEligibleRecipientsClosure (private val emitter: SingleEmitter<Envelope>, private val envelope: Envelope): Function1<List<String>, Unit> {
    override fun invoke(recipientIds: List<String>) {
        DSMLog.d(EnvelopeRepository.TAG, "Envelope Recipients Consumer Disclosure downloaded successfully")
        emitter.onSuccess(envelope)
    }
}
