package com.dalvoza.androidsdk.domain.listeners

import com.dalvoza.androidsdk.exceptions.DSEnvelopeException

/**
 * Status of the cache envelope event.
 */
internal interface CacheEnvelopeListener {

    /**
     * Notifies a envelope caching has been completed
     *
     * @param envelopeId The envelope id that has been stored
     */
    fun onComplete(envelopeId: String)

    /**
     * Notifies a envelope caching has failed due to some reason.
     *
     * @param exception [DSEnvelopeException]
     */
    fun onError(exception: DSEnvelopeException)
}
