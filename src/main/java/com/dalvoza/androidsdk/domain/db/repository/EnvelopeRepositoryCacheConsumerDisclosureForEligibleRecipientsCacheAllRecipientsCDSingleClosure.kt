/*
 * Maps one envelope recipient to the string from the repository's
 * cacheRecipientConsumerDisclosureSingle for this envelope, blocking until that Single completes.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.models.Envelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient

internal class EnvelopeRepositoryCacheConsumerDisclosureForEligibleRecipientsCacheAllRecipientsCDSingleClosure(private val envelope: Envelope, private val repository: EnvelopeRepository) :
    Function1<DSEnvelopeRecipient, String> {
    override fun invoke(dsRecipient: DSEnvelopeRecipient): String {
        DSMLog.d(EnvelopeRepository.TAG, "Downloading consumerDisclosure with envelope: ${envelope.envelopeId} document: ${dsRecipient.recipientId}")
        // An error emitted by the inner Single is thrown out of invoke by blockingGet rather than
        // returned.
        return repository.cacheRecipientConsumerDisclosureSingle(
            envelope,
            dsRecipient
        ).blockingGet()
    }
}
