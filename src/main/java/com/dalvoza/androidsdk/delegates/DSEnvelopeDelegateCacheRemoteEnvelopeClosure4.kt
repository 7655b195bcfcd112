/*
 * Observes the Single that caches a remote envelope and reports its outcome to the listener. The
 * subscription is added to the delegate's composite disposable in onSubscribe and removed again
 * after success or error, so the delegate holds it only while the call runs.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.listeners.DSCacheEnvelopeListener
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * The type Cache Remote Envelope Observer
 */
class DSEnvelopeDelegateCacheRemoteEnvelopeClosure4(
    private val cacheEnvelopeListener: DSCacheEnvelopeListener,
    private val delegate: DSEnvelopeDelegate
) :
    SingleObserver<DSEnvelope> {

    /**
     * Set in onSubscribe, and while it stays null nothing is removed from the delegate.
     */
    var envelopeDisposable: Disposable? = null

    override fun onSuccess(envelope: DSEnvelope) {
        cacheEnvelopeListener.onComplete(envelope)
        envelopeDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
    }

    override fun onSubscribe(disposable: Disposable) {
        envelopeDisposable = disposable
        delegate.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(throwable: Throwable) {
        // The error is logged under the delegate's tag, then passed on as code 702 with the
        // original message, which may be null.
        DSMLog.e(DSEnvelopeDelegate.TAG, "Error in caching envelope from server: ${throwable.message}")
        cacheEnvelopeListener.onError(
            DSEnvelopeException(
                "702",
                throwable.message
            )
        )
        envelopeDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
    }

}
