package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException

/**
 * Result of fetching an envelope.
 */
interface DSGetEnvelopeListener {
    /** The envelope. */
    fun onSuccess(envelope: DSEnvelope)

    /** The envelope could not be fetched. */
    fun onError(exception: DSEnvelopeException)
}
