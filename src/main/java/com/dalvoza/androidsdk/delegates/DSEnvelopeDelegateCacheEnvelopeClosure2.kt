/*
 * Failure callback for caching an envelope: it ends the performance measurement for performanceId,
 * then reports a DSEnvelopeException with code 17 and a fixed message to the listener.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.domain.listeners.CacheEnvelopeListener
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException

/**
 * The type Cache Envelope Failure
 */
internal class DSEnvelopeDelegateCacheEnvelopeClosure2(
    private val performanceId: Long?,
    private val cacheEnvelopeListener: CacheEnvelopeListener
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        DSMCore.instance.monitoringAgent?.postProcess(performanceId)
        // The incoming throwable is not used, so every failure reaches the listener with the same
        // code and message.
        cacheEnvelopeListener.onError(
            DSEnvelopeException(
                "17",
                "Failed to cache envelope"
            )
        )
    }

}
