/*
 * Bridges one envelope's sync result to a sync-all listener and to the Single that drives that
 * envelope within a batch. Both callbacks log, forward to the batch listener, then emit a success
 * pair made of the constructor's envelopeId and a flag: true on success, false on error.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.exceptions.DSSyncException
import com.dalvoza.androidsdk.listeners.DSSyncAllEnvelopesListener
import com.dalvoza.androidsdk.listeners.DSSyncEnvelopeListener

import io.reactivex.SingleEmitter

class DSEnvelopeDelegateSyncEnvelopeSingleClosure1x1 internal constructor(
    private val listener: DSSyncAllEnvelopesListener,
    private val emitter: SingleEmitter<Pair<String, Boolean>>,
    private val envelopeId: String
    ) : DSSyncEnvelopeListener {
    override fun onSuccess(localEnvelopeId: String, serverEnvelopeId: String?) {
        DSMLog.d(
            DSEnvelopeDelegate.TAG,
            "Envelope Sync Success local EnvelopeId: "
                    + localEnvelopeId + " to server EnvelopeId: " + serverEnvelopeId
        )
        listener.onEnvelopeSyncSuccess(
            localEnvelopeId,
            serverEnvelopeId
        )
        emitter.onSuccess(Pair(envelopeId, true))
    }
    override fun onError(exception: DSSyncException, localEnvelopeId: String, syncRetryCount: Int?) {
        DSMLog.d(
            DSEnvelopeDelegate.TAG,
            "Envelope Sync Error ErrorCode: " + exception.errorCode + " ErrorMsg: " + exception.message + " envelopeId: " + "$localEnvelopeId syncRetryCount: $syncRetryCount"
        )
        listener.onEnvelopeSyncError(exception, localEnvelopeId, syncRetryCount)
        // A failed sync still calls onSuccess on the emitter, so one failing envelope does not end
        // its Single with an error. For example, a failure emits (envelopeId, false).
        emitter.onSuccess(Pair(envelopeId, false))
    }
}
