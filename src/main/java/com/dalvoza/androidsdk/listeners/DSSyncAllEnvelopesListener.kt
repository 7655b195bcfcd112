package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.exceptions.DSException
import com.dalvoza.androidsdk.exceptions.DSSyncException

/**
 * Progress of syncing all envelopes.
 */
interface DSSyncAllEnvelopesListener {
    /** Syncing has started. */
    fun onStart()

    /** One envelope is synced. */
    fun onEnvelopeSyncSuccess(localEnvelopeId: String, serverEnvelopeId: String?)

    /** One envelope could not be synced. */
    fun onEnvelopeSyncError(exception: DSSyncException, localEnvelopeId: String, syncRetryCount: Int?)

    /** All envelopes are handled; [failedEnvelopeIdList] holds those that failed. */
    fun onComplete(failedEnvelopeIdList: List<String>?)

    /** Syncing could not run. */
    fun onError(exception: DSException)
}
