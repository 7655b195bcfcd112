/*
 * Error callback for listing sync-pending envelope ids. A DSEnvelopeException passes through
 * unchanged, and any other Throwable is wrapped in one with a fixed code and the original message.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.listeners.DSGetEnvelopeIdsListener

/**
 * Helper class for handling error when getting the sync pending envelope ids.
 */
internal class DSEnvelopeDelegateGetSyncPendingEnvelopeIdsListClosure2(private val listener: DSGetEnvelopeIdsListener) :
        (Throwable) -> Unit {
    override fun invoke(thrown: Throwable) {
        if (thrown is DSEnvelopeException) {
            listener.onError(thrown)
        } else {
            // The wrapped message is null when the thrown value carries none.
            listener.onError(
                    DSEnvelopeException(
                            "26",
                            thrown.message
                    )
            )
        }
    }
}
