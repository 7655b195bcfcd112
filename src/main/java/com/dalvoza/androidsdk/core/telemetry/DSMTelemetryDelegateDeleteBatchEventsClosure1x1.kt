/*
 * Observes the Completable that deletes a batch of events, and registers its subscription with the
 * delegate's composite disposable while it runs. onSubscribe stores and registers the disposable
 * first, then onComplete or onError removes it before reporting to the listener.
 */
package com.dalvoza.androidsdk.core.telemetry

import com.dalvoza.androidsdk.core.telemetry.exceptions.DSMTelemetryException
import com.dalvoza.androidsdk.core.telemetry.listeners.DSMDeleteBatchEventsListener
import com.dalvoza.androidsdk.core.util.DSMLog
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class DSMTelemetryDelegateDeleteBatchEventsClosure1x1 internal constructor(
    private val listener: DSMDeleteBatchEventsListener,
    private val delegate: DSMTelemetryDelegate
) : CompletableObserver {

    /**
     * This is null until onSubscribe, and the terminal methods skip the removal while it is null.
     */
    var deleteEventsDisposable: Disposable? = null

    override fun onComplete() {
        deleteEventsDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
        DSMLog.d(DSMTelemetryDelegate.TAG, "Deleted Events successfully")
        listener.onSuccess()
    }

    override fun onSubscribe(disposable: Disposable) {
        deleteEventsDisposable = disposable
        delegate.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(exception: Throwable) {
        deleteEventsDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
        DSMLog.e(DSMTelemetryDelegate.TAG, "Error occurred while deleting events")
        // Non-DSMTelemetryException errors are only logged, so in that case the listener gets no
        // callback at all.
        if (exception is DSMTelemetryException) {
            listener.onError(exception)
        }
    }
}
