package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.exceptions.DSTemplateException

/**
 * Progress of using a template online.
 */
interface DSOnlineUseTemplateListener {
    /** The signing has started. */
    fun onStart(envelopeId: String)

    /** A recipient has signed. */
    fun onRecipientSigningSuccess(envelopeId: String, recipientId: String)

    /** A recipient's signing failed. */
    fun onRecipientSigningError(envelopeId: String, recipientId: String, exception: DSTemplateException)

    /** The envelope is done; [onlySent] is true when no signing session was started. */
    fun onComplete(envelopeId: String, onlySent: Boolean)

    /** The signing was canceled. */
    fun onCancel(envelopeId: String, recipientId: String)

    /** The template could not be used. */
    fun onError(envelopeId: String?, exception: DSTemplateException)
}
