package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException

/**
 * Progress of caching an envelope.
 */
interface DSCacheEnvelopeListener {
    /** Caching has started. */
    fun onStart()

    /** The envelope is cached. */
    fun onComplete(envelope: DSEnvelope)

    /** The envelope could not be cached. */
    fun onError(exception: DSEnvelopeException)
}
