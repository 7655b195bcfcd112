package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.exceptions.DSSyncException

/**
 * Result of syncing one envelope.
 */
interface DSSyncEnvelopeListener {
    /** The envelope is synced; [serverEnvelopeId] is its id on the server. */
    fun onSuccess(localEnvelopeId: String, serverEnvelopeId: String?)

    /** The envelope could not be synced. */
    fun onError(exception: DSSyncException, localEnvelopeId: String, syncRetryCount: Int?)
}
