/*
 * Observes the Single that loads every stored event, and holds its subscription in the delegate's
 * composite disposable while the query runs. onSubscribe stores and registers the disposable, and
 * onSuccess or onError removes it before the listener receives the list or the error.
 */
package com.dalvoza.androidsdk.core.telemetry

import com.dalvoza.androidsdk.core.telemetry.exceptions.DSMTelemetryException
import com.dalvoza.androidsdk.core.telemetry.listeners.DSMGetEventsListener
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryEvent
import com.dalvoza.androidsdk.core.util.DSMLog
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DSMTelemetryDelegateGetAllEventsClosure1x1 internal constructor(
    private val listener: DSMGetEventsListener,
    private val delegate: DSMTelemetryDelegate
) : SingleObserver<List<DSMTelemetryEvent>> {

    var getEventsDisposable: Disposable? = null

    /**
     * The list goes to the listener as emitted. An empty list is still a success.
     */
    override fun onSuccess(events: List<DSMTelemetryEvent>) {
        getEventsDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
        DSMLog.d(DSMTelemetryDelegate.TAG, "Retrieved Events successfully")
        listener.onSuccess(events)
    }

    override fun onSubscribe(disposable: Disposable) {
        getEventsDisposable = disposable
        delegate.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(exception: Throwable) {
        getEventsDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
        DSMLog.e(DSMTelemetryDelegate.TAG, "Error occurred while retrieving events")
        // Errors that are not DSMTelemetryException are only logged, so the listener waits with no
        // callback.
        if (exception is DSMTelemetryException) {
            listener.onError(exception)
        }
    }
}
