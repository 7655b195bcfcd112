/*
 * Error callback for an envelope fetch. It ends the performance measurement and reports any
 * failure to the listener as a DSEnvelopeException with a fixed code.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.listeners.DSGetEnvelopeListener

/**
 * Helper class for handling getting envelope error.
 */
internal class DSEnvelopeDelegateGetEnvelopeClosure2(
    private val performanceId: Long?,
    private val envelopeListener: DSGetEnvelopeListener
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        // Only the message of e is kept, and it may be null; the original type and stack trace are
        // dropped.
        envelopeListener.onError(
            DSEnvelopeException(
                "36",
                e.message
            )
        )
    }
}
