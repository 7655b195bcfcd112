package com.dalvoza.androidsdk.domain.listeners

/**
 * Status of the envelope replace event.
 */
internal interface ReplaceCachedEnvelopeListener :
    CacheEnvelopeListener
