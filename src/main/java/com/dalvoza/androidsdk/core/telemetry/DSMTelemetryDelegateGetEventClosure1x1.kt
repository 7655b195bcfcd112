/*
 * Observes the Single that loads one event, and keeps its subscription in the delegate's composite
 * disposable while the lookup runs. onSubscribe stores and registers the disposable, and onSuccess
 * or onError removes it before handing the event or the error to the listener.
 */
package com.dalvoza.androidsdk.core.telemetry

import com.dalvoza.androidsdk.core.telemetry.exceptions.DSMTelemetryException
import com.dalvoza.androidsdk.core.telemetry.listeners.DSMGetEventListener
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryEvent
import com.dalvoza.androidsdk.core.util.DSMLog
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DSMTelemetryDelegateGetEventClosure1x1 internal constructor(
    private val listener: DSMGetEventListener,
    private val delegate: DSMTelemetryDelegate
) : SingleObserver<DSMTelemetryEvent> {

    var getEventDisposable: Disposable? = null

    /**
     * The event is passed to the listener exactly as the Single emitted it.
     */
    override fun onSuccess(event: DSMTelemetryEvent) {
        getEventDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
        DSMLog.d(DSMTelemetryDelegate.TAG, "Retrieved Event successfully")
        listener.onSuccess(event)
    }

    override fun onSubscribe(disposable: Disposable) {
        getEventDisposable = disposable
        delegate.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(exception: Throwable) {
        getEventDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
        DSMLog.e(DSMTelemetryDelegate.TAG, "Error occurred while retrieving event")
        // Other Throwable types are logged only, so the listener gets no callback.
        if (exception is DSMTelemetryException) {
            listener.onError(exception)
        }
    }
}
