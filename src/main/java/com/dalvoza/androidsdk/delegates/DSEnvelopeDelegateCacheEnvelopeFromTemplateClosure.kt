package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.domain.listeners.CacheEnvelopeFromTemplateListener

/**
 * The type Cache Envelope From Template Success
 */
internal class DSEnvelopeDelegateCacheEnvelopeFromTemplateClosure(
    private val cacheEnvelopeListener: CacheEnvelopeFromTemplateListener
) : (String) -> Unit {
    /**
     * Invoke envelope cached success
     *
     * @param string
     */
    override fun invoke(string: String) {
        // The value is forwarded unchanged. No monitoring agent call is made here.
        cacheEnvelopeListener.onComplete(string)
    }

}
