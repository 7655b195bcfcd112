/*
 * Maps an envelope fetched from the server to a Single that either caches it for offline signing
 * or fails. The API model is converted to the domain model, and for anchor-tagged envelopes each
 * recipient's tabs are fetched. Three eligibility checks then run in order, and the first one that
 * fails supplies the error text. An ineligible envelope yields a Single that errors with code 701,
 * and an eligible one goes to envelopeRepository.cacheEnvelopeForOfflineSigning.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.domain.dto.BaseEnvelopeDto
import com.dalvoza.androidsdk.domain.dto.EnvelopeDto
import com.dalvoza.androidsdk.domain.util.EnvelopeUtils
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.util.EnvelopeStatus
import com.dalvoza.esign.model.Envelope
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleSource

/**
 * The type Cache Remote Envelope Mapper
 */
internal class DSEnvelopeDelegateCacheRemoteEnvelopeClosure(
    private val loggedInUser: DSUser,
    private val delegate: DSEnvelopeDelegate,
    private val envelopeId: String
) : (Envelope) -> SingleSource<out com.dalvoza.androidsdk.domain.models.Envelope>? {

    override fun invoke(envelopeApi: Envelope): SingleSource<out com.dalvoza.androidsdk.domain.models.Envelope>? {
        // A missing status is written as SENT onto the API object itself, so the conversion and
        // the checks below see SENT rather than null.
        envelopeApi.status = envelopeApi.status ?: EnvelopeStatus.SENT.toString()
        val envelopeDTO = EnvelopeDto()
        var isEligible = true
        var errorMessage = "Envelope is not allowed for Offline Signing"
        var envelope: com.dalvoza.androidsdk.domain.models.Envelope? = null
        try {
            envelope = envelopeDTO.buildEnvelopeFomApi(envelopeApi)
            if (EnvelopeUtils.containsAnchorTags(envelopeApi)) {
                // Add anchor tags to model
                envelope.recipients?.let { recipients ->
                    for (recipient in recipients) {
                        // blockingGet waits on the calling thread, fetching each recipient's tabs
                        // in turn with one request per recipient.
                        val tabs = delegate.envelopeService.getRecipientTabs(
                            loggedInUser.accountId, envelopeId, recipient.recipientId
                        ).blockingGet()
                        recipient.tabs = BaseEnvelopeDto().buildTabsFromApi(tabs, recipient.status?.recipientStatus)
                    }
                }
            }
            // The result is a pair of eligible flag and reason, and a false flag with a null
            // reason keeps the default message.
            val eligibilityResult = envelopeDTO.isEnvelopeEligibleForOfflineSigning(envelope)
            if (!eligibilityResult.first) {
                // Error reason specific to envelope eligibility
                errorMessage = eligibilityResult.second ?: errorMessage
                isEligible = false
            } else if (EnvelopeUtils.hasSupplementalDoc(envelope.documents)) {
                // Supplemental docs present
                errorMessage = "Envelope with Supplemental Docs is not allowed for Offline Signing"
                isEligible = false
            } else {
                // The first value lists the recipients that can sign offline. A null or empty list
                // makes the envelope ineligible, because null?.isNotEmpty() == true evaluates to
                // false.
                val recipientEligibilityResult =
                    envelopeDTO.areRecipientsEligibleForOfflineSigning(envelope, loggedInUser)
                // Eligible only if at least one recipient can sign offline
                isEligible = recipientEligibilityResult.first?.isNotEmpty() == true
                if (!isEligible) {
                    errorMessage = recipientEligibilityResult.second ?: errorMessage
                }
            }
        } catch (e: DSEnvelopeException) {
            // Use the exception's message as the error reason when present
            errorMessage = e.message ?: errorMessage
            // Only DSEnvelopeException is caught here, so any other exception thrown while
            // building or checking propagates out of invoke.
            isEligible = false
        }
        var single: SingleSource<out com.dalvoza.androidsdk.domain.models.Envelope>? = null
        if (!isEligible) {
            // Single.create defers the error: nothing is emitted until a subscriber arrives, which
            // then receives code 701 with the message chosen above.
            single = Single.create { emitter: SingleEmitter<com.dalvoza.androidsdk.domain.models.Envelope> ->
                emitter.onError(
                    DSEnvelopeException(
                        "701",
                        errorMessage
                    )
                )
            }
        } else if (envelope != null) {
            single = delegate.envelopeRepository.cacheEnvelopeForOfflineSigning(envelope)
        }
        return single
    }

}
