/*
 * Error callback for replacing a cached envelope. It discards the cause and always reports the
 * same replace-envelope error code and message to the listener.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.domain.listeners.ReplaceCachedEnvelopeListener
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes

/**
 * Helper class for handling error when replacing envelope.
 */
internal class DSEnvelopeDelegateReplaceEnvelopeClosure2(private val listener: ReplaceCachedEnvelopeListener)
    : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        listener.onError(DSEnvelopeException(DSErrorCodes.ENVELOPE_REPLACE_ENVELOPE_ERROR.toString(),
                "Failed to replace envelope"))
    }
}
