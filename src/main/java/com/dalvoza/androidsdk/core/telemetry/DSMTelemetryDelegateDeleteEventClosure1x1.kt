/*
 * Observes the Single that deletes one event and yields its id, and keeps the subscription in the
 * delegate's composite disposable until the result arrives. onSubscribe registers the disposable
 * first, and onSuccess or onError removes it before calling the listener.
 */
package com.dalvoza.androidsdk.core.telemetry

import com.dalvoza.androidsdk.core.telemetry.exceptions.DSMTelemetryException
import com.dalvoza.androidsdk.core.telemetry.listeners.DSMDeleteEventListener
import com.dalvoza.androidsdk.core.util.DSMLog
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DSMTelemetryDelegateDeleteEventClosure1x1 internal constructor(
    private val listener: DSMDeleteEventListener,
    private val delegate: DSMTelemetryDelegate
) : SingleObserver<String> {

    var deleteEventDisposable: Disposable? = null

    /**
     * The id emitted by the Single is passed to the listener unchanged.
     */
    override fun onSuccess(deletedEventId: String) {
        deleteEventDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
        DSMLog.d(DSMTelemetryDelegate.TAG, "Deleted Event successfully")
        listener.onSuccess(deletedEventId)
    }

    override fun onSubscribe(disposable: Disposable) {
        deleteEventDisposable = disposable
        delegate.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(exception: Throwable) {
        deleteEventDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
        DSMLog.e(DSMTelemetryDelegate.TAG, "Error occurred while deleting event")
        // Only a DSMTelemetryException is forwarded. Other failures are logged, and the listener
        // is never called.
        if (exception is DSMTelemetryException) {
            listener.onError(exception)
        }
    }
}
