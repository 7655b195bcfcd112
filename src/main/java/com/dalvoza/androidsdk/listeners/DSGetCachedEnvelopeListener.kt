package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException

/**
 * Result of reading a cached envelope.
 */
interface DSGetCachedEnvelopeListener {
    /** The cached envelope. */
    fun onComplete(envelope: DSEnvelope)

    /** The envelope could not be read. */
    fun onError(exception: DSEnvelopeException)
}
