/*
 * Observes the single call that updates an envelope's recipients during sync and mirrors the
 * envelope sync observer's bookkeeping. onSubscribe stores the disposable and adds it to the
 * delegate's composite. On success it either deletes the cached envelope through
 * SyncRecipientsDeleteCachedListener, which removes the disposable itself via
 * syncRecipientsDisposable, or marks the envelope synced in place. An error records a failed sync.
 * Unlike the envelope sync observer, this class never changes the envelope's id.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.domain.rest.model.EnvelopeRecipientUpdateResponse
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.listeners.DSSyncEnvelopeListener

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DSEnvelopeDelegateSyncRecipientsClosure internal constructor(
    private val deleteCachedEnvelope: Boolean,
    private val delegate: DSEnvelopeDelegate,
    private val envelope: DSEnvelope,
    private val listener: DSSyncEnvelopeListener,
    private val hasAnchorTags: Boolean
) :
    SingleObserver<EnvelopeRecipientUpdateResponse> {
    /**
     * Filled by onSubscribe before any result arrives. The delete listener reads it, so it must
     * stay visible to that class.
     */
    var syncRecipientsDisposable: Disposable? = null

    override fun onSuccess(envelopeRecipientUpdateResponse: EnvelopeRecipientUpdateResponse) {
        if (deleteCachedEnvelope) {
            delegate.deleteCachedEnvelope(
                envelope = envelope,
                deleteCachedEnvelopeListener =
                SyncRecipientsDeleteCachedListener(
                    delegate = delegate,
                    envelope = envelope,
                    hasAnchorTags = hasAnchorTags,
                    listener = listener,
                    observer = this
                )
            )
        } else {
            delegate.updateEnvelopeAfterSync(
                envelope = envelope,
                listener = listener,
                isSyncSuccessful = true, hasAnchorTags = hasAnchorTags
            )
            syncRecipientsDisposable?.let { disposable ->
                delegate.removeDisposableFromCompositeDisposable(disposable)
            }
        }
    }

    override fun onSubscribe(disposable: Disposable) {
        syncRecipientsDisposable = disposable
        delegate.addDisposableToCompositeDisposable(disposable)
    }

    /**
     * The throwable is converted with toDSException before being recorded as a failed sync.
     */
    override fun onError(exception: Throwable) {
        delegate.updateEnvelopeAfterSync(
            envelope = envelope,
            listener = listener,
            isSyncSuccessful = false,
            exception = exception.toDSException(),
            hasAnchorTags = hasAnchorTags
        )
        syncRecipientsDisposable?.let { disposable ->
            delegate.removeDisposableFromCompositeDisposable(disposable)
        }
    }
}
