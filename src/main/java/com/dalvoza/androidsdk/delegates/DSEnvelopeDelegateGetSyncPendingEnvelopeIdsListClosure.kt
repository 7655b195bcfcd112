package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.listeners.DSGetEnvelopeIdsListener

/**
 * Helper class for passing the sync pending envelope ids to the listener.
 */
internal class DSEnvelopeDelegateGetSyncPendingEnvelopeIdsListClosure(private val listener: DSGetEnvelopeIdsListener) :
        (List<String>) -> Unit {
    override fun invoke(envelopeIds: List<String>) {
        // The list is passed on as received, including when it is empty.
        listener.onComplete(envelopeIds)
    }

}
