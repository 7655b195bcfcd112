package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.exceptions.DSEnvelopeException

/**
 * Result of composing and sending an envelope.
 */
interface DSComposeAndSendEnvelopeListener {
    /** The envelope is composed. */
    fun onSuccess(envelopeId: String, flag: Boolean)

    /** The envelope could not be composed or sent. */
    fun onError(exception: DSEnvelopeException)
}
