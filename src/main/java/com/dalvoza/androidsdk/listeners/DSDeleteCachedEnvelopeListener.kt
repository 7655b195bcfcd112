package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.exceptions.DSEnvelopeException

/**
 * Result of deleting a cached envelope.
 */
interface DSDeleteCachedEnvelopeListener {
    /** The envelope is deleted. */
    fun onSuccess(envelopeId: String)

    /** The envelope could not be deleted. */
    fun onError(exception: DSEnvelopeException)
}
