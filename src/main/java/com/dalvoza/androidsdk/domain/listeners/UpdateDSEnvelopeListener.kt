package com.dalvoza.androidsdk.domain.listeners

/**
 * Status of the update envelope event.
 */
internal interface UpdateDSEnvelopeListener : CacheEnvelopeListener
