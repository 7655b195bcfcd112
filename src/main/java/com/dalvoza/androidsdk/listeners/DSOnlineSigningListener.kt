package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.exceptions.DSSigningException

/**
 * Progress of signing an envelope online.
 */
interface DSOnlineSigningListener {
    /** The signing has started. */
    fun onStart(envelopeId: String)

    /** The envelope is signed. */
    fun onSuccess(envelopeId: String)

    /** The signing was canceled. */
    fun onCancel(envelopeId: String, recipientId: String)

    /** The signing failed. */
    fun onError(envelopeId: String?, exception: DSSigningException)

    /** A recipient has signed. */
    fun onRecipientSigningSuccess(envelopeId: String, recipientId: String)

    /** A recipient's signing failed. */
    fun onRecipientSigningError(envelopeId: String, recipientId: String, exception: DSSigningException)
}
