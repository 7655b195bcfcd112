package com.dalvoza.androidsdk.domain.listeners

import com.dalvoza.androidsdk.exceptions.DSEnvelopeException

/**
 * Status of the update envelope recipient event.
 */
internal interface UpdateEnvelopeRecipientListener {

    /**
     * Notifies the envelope recipient update has been completed
     *
     * @param envelopeId The envelope id of updated envelopeRecipient
     */
    fun onComplete(envelopeId: String, recipientId: String)

    /**
     * Notifies the envelope recipient update has failed due to some reason.
     *
     * @param exception [DSEnvelopeException]
     */
    fun onError(exception: DSEnvelopeException)
}
