package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.exceptions.DSEnvelopeException

/**
 * Result of listing envelope ids.
 */
interface DSGetEnvelopeIdsListener {
    /** The envelope ids. */
    fun onComplete(envelopeIds: List<String>)

    /** The ids could not be listed. */
    fun onError(exception: DSEnvelopeException)
}
