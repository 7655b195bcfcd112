/*
 * Observes the single network call that syncs one envelope and finishes the local bookkeeping on
 * the delegate. onSubscribe stores the disposable and adds it to the delegate's composite. Each
 * terminal path first sets the envelope's id back to the local id, then records the outcome and
 * removes that disposable again. When the cached copy must be deleted,
 * SyncEnvelopeDeleteCachedListener takes over and reads syncEnvelopeDisposable through this
 * observer to do the removal itself.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.domain.rest.model.EnvelopeSyncResponse
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.exceptions.DSException
import com.dalvoza.androidsdk.listeners.DSSyncEnvelopeListener

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DSEnvelopeDelegateSyncEnvelopeClosure2 internal constructor(
    private val envelope: DSEnvelope,
    private val localEnvelopeId: String,
    private val deleteCachedEnvelope: Boolean,
    private val delegate: DSEnvelopeDelegate,
    private val listener: DSSyncEnvelopeListener,
    private val hasAnchorTags: Boolean
    ) : SingleObserver<EnvelopeSyncResponse> {
    /**
     * Set in onSubscribe, which RxJava calls before onSuccess or onError. It is read here and by
     * SyncEnvelopeDeleteCachedListener to remove it from the composite.
     */
    var syncEnvelopeDisposable: Disposable? = null

    override fun onSuccess(envelopeSyncResponse: EnvelopeSyncResponse) {
        // Restore the original local envelopeId.
        envelope.envelopeId = localEnvelopeId
        // The delete branch does not remove the disposable here, because the delete listener
        // removes it in both of its callbacks. Otherwise a non-null server id replaces the cached
        // envelope, and a null one marks the envelope synced in place.
        if (deleteCachedEnvelope) {
            // Delete the cached envelope; the listener reports the sync result afterwards.
            delegate.deleteCachedEnvelope(
                envelope = envelope,
                deleteCachedEnvelopeListener = SyncEnvelopeDeleteCachedListener(
                    delegate = delegate,
                    envelopeSyncResponse = envelopeSyncResponse,
                    hasAnchorTags = hasAnchorTags,
                    localEnvelopeId = localEnvelopeId,
                    listener = listener,
                    observer = this,
                    envelope = envelope
                )
            )
        } else {
            // Update the current cached envelope with the server envelope ID.
            envelopeSyncResponse.envelopeId?.let { serverEnvelopeId ->
                delegate.replaceEnvelope(
                    envelope, serverEnvelopeId, null, listener
                )
            } ?: delegate.updateEnvelopeAfterSync(
                envelope, listener,
                isSyncSuccessful = true, hasAnchorTags = hasAnchorTags
            )
            syncEnvelopeDisposable?.let { disposable ->
                delegate.removeDisposableFromCompositeDisposable(disposable)
            }
        }
    }

    override fun onSubscribe(disposable: Disposable) {
        syncEnvelopeDisposable = disposable
        delegate.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(exception: Throwable) {
        // Restore the original local envelope ID.
        envelope.envelopeId = localEnvelopeId
        // as? gives null for any throwable that is not a DSException, so the update then receives
        // no exception.
        delegate.updateEnvelopeAfterSync(
            envelope, listener, isSyncSuccessful = false,
            exception = exception as? DSException, hasAnchorTags = hasAnchorTags
        )
        syncEnvelopeDisposable?.let { disposable ->
            delegate.removeDisposableFromCompositeDisposable(disposable)
        }
    }
}
