/*
 * Handles the result of deleting the local copy of an envelope after a successful envelope sync.
 * On success it caches a telemetry event, reports the local and server ids to the listener and
 * removes the sync observer's disposable from the composite. On failure it still treats the sync
 * as successful and records the delete error as text. Both paths end by removing that disposable,
 * because the observer leaves that step to this class.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.rest.model.EnvelopeSyncResponse
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.listeners.DSDeleteCachedEnvelopeListener
import com.dalvoza.androidsdk.listeners.DSSyncEnvelopeListener

class SyncEnvelopeDeleteCachedListener internal constructor(
    private val delegate: DSEnvelopeDelegate,
    private val envelopeSyncResponse: EnvelopeSyncResponse,
    private val hasAnchorTags: Boolean,
    private val listener: DSSyncEnvelopeListener,
    private val observer: DSEnvelopeDelegateSyncEnvelopeClosure2,
    private val localEnvelopeId: String,
    private val envelope: DSEnvelope
) :
    DSDeleteCachedEnvelopeListener {
    override fun onSuccess(envelopeId: String) {
        delegate.cacheSyncTelemetryEvent(
            envelopeId,
            envelopeSyncResponse.envelopeId,
            true,
            null,
            "true",
            null,
            hasAnchorTags
        )
        // The server id comes from the sync response and may be null, in which case the listener
        // receives null.
        listener.onSuccess(
            envelopeId,
            envelopeSyncResponse.envelopeId
        )
        observer.syncEnvelopeDisposable?.let { disposable ->
            delegate.removeDisposableFromCompositeDisposable(disposable)
        }
    }

    // Update the current cached envelope with the server envelope ID on error.
    override fun onError(exception: DSEnvelopeException) {
        DSMLog.e(
            DSEnvelopeDelegate.TAG, "Unable to Delete Cached Envelope with envelopeId: " +
                    "$localEnvelopeId"
        )
        // An exception message of "disk full" yields the text "false disk full". With a null
        // server id, the envelope is updated in place, still with isSyncSuccessful true.
        envelopeSyncResponse.envelopeId?.let { serverEnvelopeId ->
            delegate.replaceEnvelope(
                envelope, serverEnvelopeId,
                "false ${exception.message}", listener
            )
        } ?: delegate.updateEnvelopeAfterSync(
            envelope,
            listener, true, "false ${exception.message}",
            hasAnchorTags = hasAnchorTags
        )
        observer.syncEnvelopeDisposable?.let { disposable ->
            delegate.removeDisposableFromCompositeDisposable(disposable)
        }
    }
}
