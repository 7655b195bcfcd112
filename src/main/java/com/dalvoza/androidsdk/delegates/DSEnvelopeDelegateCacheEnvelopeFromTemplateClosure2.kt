/*
 * Failure callback for caching an envelope from a template, which always hands the listener a
 * DSEnvelopeException.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.domain.listeners.CacheEnvelopeFromTemplateListener
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException

/**
 * The type Cache Envelope From Template Failure
 */
internal class DSEnvelopeDelegateCacheEnvelopeFromTemplateClosure2(
    private val cacheEnvelopeListener: CacheEnvelopeFromTemplateListener
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        // A DSEnvelopeException is forwarded unchanged with its own code and message. Any other
        // throwable is replaced by code 1 with a fixed message, so its details are lost.
        if (throwable is DSEnvelopeException) {
            cacheEnvelopeListener.onError(throwable)
        } else {
            cacheEnvelopeListener.onError(
                DSEnvelopeException(
                    "1",
                    "Failed to convert template to envelope"
                )
            )
        }
    }

}
