/*
 * Observes the Single that loads a batch of events, and registers its subscription with the
 * delegate's composite disposable until it finishes. onSubscribe must run first to store and
 * register the disposable, and onSuccess or onError then removes it and reports to the listener.
 */
package com.dalvoza.androidsdk.core.telemetry

import com.dalvoza.androidsdk.core.telemetry.exceptions.DSMTelemetryException
import com.dalvoza.androidsdk.core.telemetry.listeners.DSMGetBatchEventsListener
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryEvent
import com.dalvoza.androidsdk.core.util.DSMLog
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DSMTelemetryDelegateGetBatchEventsClosure1x1 internal constructor(
    private val listener: DSMGetBatchEventsListener,
    private val delegate: DSMTelemetryDelegate
) : SingleObserver<List<DSMTelemetryEvent>> {

    var getBatchEventsDisposable: Disposable? = null

    /**
     * The batch list is forwarded unchanged, so an empty batch counts as a success.
     */
    override fun onSuccess(events: List<DSMTelemetryEvent>) {
        getBatchEventsDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
        DSMLog.d(DSMTelemetryDelegate.TAG, "Retrieved Events successfully")
        listener.onSuccess(events)
    }

    override fun onSubscribe(disposable: Disposable) {
        getBatchEventsDisposable = disposable
        delegate.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(exception: Throwable) {
        getBatchEventsDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
        DSMLog.e(DSMTelemetryDelegate.TAG, "Error occurred while retrieving batch events")
        // Only a DSMTelemetryException is forwarded to the listener. Any other Throwable is
        // logged, and no callback is made.
        if (exception is DSMTelemetryException) {
            listener.onError(exception)
        }
    }
}
