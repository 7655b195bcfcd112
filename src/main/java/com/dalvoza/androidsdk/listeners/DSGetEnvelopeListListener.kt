package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException

/**
 * Result of listing envelopes.
 */
interface DSGetEnvelopeListListener {
    /** The envelopes. */
    fun onSuccess(envelopes: List<DSEnvelope>)

    /** The envelopes could not be listed. */
    fun onError(exception: DSEnvelopeException)
}
