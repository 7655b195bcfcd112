package com.dalvoza.androidsdk.domain.listeners

import android.content.Context
import com.dalvoza.androidsdk.core.exceptions.DSMException
import com.dalvoza.androidsdk.exceptions.DocuSignNotInitializedException
import com.dalvoza.androidsdk.listeners.DSOnlineSigningListener
import kotlin.jvm.Throws

/**
 * Online signing handler. handleSignOnline reports its result on the given
 * DSOnlineSigningListener, and may also throw DSMException or DocuSignNotInitializedException.
 */
internal interface OnlineSigningListener {
    /**
     * Starts to sign the envelope in the online signing mode and returns the result on the
     * [DSOnlineSigningListener] callback class
     *
     * @param envelopeId Envelope ID that needs to be signed
     * @param signingListener Online signing result listener
     */
    @Throws(DSMException::class, DocuSignNotInitializedException::class)
    fun handleSignOnline(
        applicationContext: Context,
        envelopeId: String,
        signingListener: DSOnlineSigningListener
    )

}
