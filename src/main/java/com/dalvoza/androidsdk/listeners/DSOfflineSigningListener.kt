package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.exceptions.DSSigningException

/**
 * Result of signing an envelope offline.
 */
interface DSOfflineSigningListener {
    /** The envelope is signed. */
    fun onSuccess(envelopeId: String)

    /** The signing was canceled. */
    fun onCancel(envelopeId: String)

    /** The signing failed. */
    fun onError(exception: DSSigningException)
}
