package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.domain.listeners.ReplaceCachedEnvelopeListener

/**
 * Helper class for handling success when replacing envelope.
 */
internal class DSEnvelopeDelegateReplaceEnvelopeClosure(val listener: ReplaceCachedEnvelopeListener)
    : (String) -> Unit {
    override fun invoke(envelopeId: String) {
        // Forwards the id reported on success to the listener unchanged.
        listener.onComplete(envelopeId)
    }
}
