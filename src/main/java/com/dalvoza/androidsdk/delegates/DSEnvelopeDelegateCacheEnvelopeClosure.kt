/*
 * Success callback for caching an envelope: given the cached envelope id, it ends the performance
 * measurement for performanceId if a monitoring agent is set, then passes the id to the listener.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.domain.listeners.CacheEnvelopeListener

/**
 * The type Cache Envelope Success
 */
internal class DSEnvelopeDelegateCacheEnvelopeClosure(private val performanceId: Long?, private val cacheEnvelopeListener: CacheEnvelopeListener) :
    (String) -> Unit {
    /**
     * Invoke envelope cached success
     *
     * @param envelopeId
     */
    override fun invoke(envelopeId: String) {
        DSMCore.instance.monitoringAgent?.postProcess(performanceId)
        cacheEnvelopeListener.onComplete(envelopeId)
    }

}
