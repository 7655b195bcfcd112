/*
 * Error callback for caching an envelope: it ignores the throwable's details and reports a fixed
 * "Unable to cache envelope" signing error to the online signing listener under the envelope's id.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.domain.models.Envelope
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSOnlineSigningListener

internal class DSSigningDelegateCacheEnvelopeFromApiAndLaunchOnlineSigningClosure2 constructor(
private val listener: DSOnlineSigningListener,
private val envelope: Envelope) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Unable to cache the envelope
        listener.onError(envelope.envelopeId, DSSigningException("Unable to cache envelope"))
    }
}
