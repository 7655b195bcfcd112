package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.domain.listeners.CacheEnvelopeFromEnvelopeDefaultsListener

/**
 * The type Cache Envelope Defaults Success
 */
internal class DSEnvelopeDelegateCacheEnvelopeFromEnvelopeDefaultsClosure(private val cacheEnvelopeListener: CacheEnvelopeFromEnvelopeDefaultsListener) :
    (String) -> Unit {
    /**
     * Invoke envelope cached success
     *
     * @param envelopeId
     */
    override fun invoke(envelopeId: String) {
        // No performance id is tracked here. The id goes straight to the listener without posting
        // to the monitoring agent.
        cacheEnvelopeListener.onComplete(envelopeId)
    }

}
