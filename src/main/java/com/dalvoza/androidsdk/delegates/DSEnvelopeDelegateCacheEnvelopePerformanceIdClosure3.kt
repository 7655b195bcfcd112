package com.dalvoza.androidsdk.delegates

/**
 * Empty marker type used for the performance id of cacheEnvelope
 */
class DSEnvelopeDelegateCacheEnvelopePerformanceIdClosure3 internal constructor() {}
