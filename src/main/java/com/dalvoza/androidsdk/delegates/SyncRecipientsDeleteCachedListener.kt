/*
 * Handles the result of deleting the local copy after a successful recipients sync. Both callbacks
 * remove the recipients observer's disposable from the composite. Success caches telemetry and
 * reports success, while failure logs and marks the envelope synced with a "false <message>" note.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.listeners.DSDeleteCachedEnvelopeListener
import com.dalvoza.androidsdk.listeners.DSSyncEnvelopeListener

class SyncRecipientsDeleteCachedListener internal constructor(
    private val delegate: DSEnvelopeDelegate,
    private val envelope: DSEnvelope,
    private val hasAnchorTags: Boolean,
    private val listener: DSSyncEnvelopeListener,
    private val observer: DSEnvelopeDelegateSyncRecipientsClosure
) :
    DSDeleteCachedEnvelopeListener {
    override fun onSuccess(envelopeId: String) {
        // This class gets no server id from a response, so the envelope's current id is passed as
        // the second id, both here and to the listener.
        delegate.cacheSyncTelemetryEvent(
            envelopeId,
            envelope.envelopeId,
            true,
            null,
            "true",
            null, hasAnchorTags
        )
        listener.onSuccess(
            envelopeId,
            envelope.envelopeId
        )
        observer.syncRecipientsDisposable?.let { disposable ->
            delegate.removeDisposableFromCompositeDisposable(disposable)
        }
    }

    override fun onError(exception: DSEnvelopeException) {
        DSMLog.e(
            DSEnvelopeDelegate.TAG, "Unable to Delete Cached Envelope with " +
                    "envelopeId: ${envelope.envelopeId}"
        )
        delegate.updateEnvelopeAfterSync(
            envelope, listener, true,
            "false ${exception.message}", hasAnchorTags = hasAnchorTags
        )
        observer.syncRecipientsDisposable?.let { disposable ->
            delegate.removeDisposableFromCompositeDisposable(disposable)
        }
    }
}
