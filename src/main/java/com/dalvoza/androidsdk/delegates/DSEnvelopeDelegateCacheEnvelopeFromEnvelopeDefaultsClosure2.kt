/*
 * Failure callback for caching an envelope from envelope defaults: it wraps the throwable's
 * message, which may be null, in a DSEnvelopeException with code 200 and passes that to the
 * listener.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.domain.listeners.CacheEnvelopeFromEnvelopeDefaultsListener
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException

/**
 * The type Cache Envelope Defaults Failure
 */
internal class DSEnvelopeDelegateCacheEnvelopeFromEnvelopeDefaultsClosure2(
    private val cacheEnvelopeListener: CacheEnvelopeFromEnvelopeDefaultsListener
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        cacheEnvelopeListener.onError(
            DSEnvelopeException(
                "200",
                throwable.message
            )
        )
    }

}
