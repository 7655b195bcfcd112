/*
 * Final step of a sync-all run. It reduces the per-envelope (id, success) pairs to the ids that
 * failed, reports them to the listener and then clears DSEnvelopeDelegate.syncAllStarted.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.listeners.DSSyncAllEnvelopesListener
import kotlin.Pair

/**
 * Helper class reporting the envelope ids that failed to sync.
 */
internal class DSEnvelopeDelegateSyncAllEnvelopesClosure3(
    private val listener: DSSyncAllEnvelopesListener
) : (List<Pair<String, Boolean>>) -> Unit {

    override fun invoke(resultList: List<Pair<String, Boolean>>) {
        DSMLog.d(
            DSEnvelopeDelegate.TAG,
            "EnvelopeId List with success/failure is $resultList"
        )
        val failureList = resultList.filter { pair -> !pair.second }
        val errorList: List<String> = failureList.map { pair -> pair.first }
        // An empty failure list is reported as null: [(a,true),(b,false)] gives [b], but
        // [(a,true)] gives null.
        if (errorList.isEmpty()) listener.onComplete(null)
        else listener.onComplete(errorList)
        // Cleared only after the listener returns.
        DSEnvelopeDelegate.syncAllStarted = false
    }
}
