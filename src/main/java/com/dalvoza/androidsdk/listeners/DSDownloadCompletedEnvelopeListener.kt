package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.exceptions.DSEnvelopeException

/**
 * Result of downloading a completed envelope's documents.
 */
interface DSDownloadCompletedEnvelopeListener {
    /** The combined document is saved at [path]. */
    fun onSuccess(envelopeId: String, path: String)

    /** The document could not be downloaded. */
    fun onError(exception: DSEnvelopeException)
}
