/*
 * Success callback for an envelope fetch. It converts the API Envelope into the SDK envelope, ends
 * the performance measurement for performanceId and hands the result to the listener.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.dto.EnvelopeDto
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.listeners.DSGetEnvelopeListener
import com.dalvoza.esign.model.Envelope

/**
 * Helper class for handling a fetched envelope.
 */
internal class DSEnvelopeDelegateGetEnvelopeClosure(
    private val performanceId: Long?,
    private val envelopeListener: DSGetEnvelopeListener) : (Envelope) -> Unit {
    override fun invoke(envelope: Envelope) {
        DSMLog.d(DSEnvelopeDelegate.TAG, "Fetched envelope")
        try {
            // If conversion throws DSEnvelopeException, postProcess and onSuccess are skipped and
            // the listener gets onError instead; other exception types are not caught here.
            val dsEnvelope = EnvelopeDto().buildDSEnvelopeFomApi(envelope)
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            envelopeListener.onSuccess(dsEnvelope)
        } catch (ex: DSEnvelopeException) {
            envelopeListener.onError(ex)
        }
    }

}
