/*
 * Receives the result of caching a telemetry event and only logs it, so nothing reaches a caller.
 * A success logs a debug line and a failure logs the exception.
 */
package com.dalvoza.androidsdk.core.telemetry

import com.dalvoza.androidsdk.core.telemetry.exceptions.DSMTelemetryException
import com.dalvoza.androidsdk.core.telemetry.listeners.DSMCacheEventListener
import com.dalvoza.androidsdk.core.util.DSMLog

class DSMTelemetryDelegateCacheTelemetryEventClosure internal constructor() : DSMCacheEventListener {
    /**
     * eventId is ignored, so every success logs the same message.
     */
    override fun onSuccess(eventId: String) {
        DSMLog.d(DSMTelemetryDelegate.TAG, "Telemetry caching event successful")
    }

    override fun onError(exception: DSMTelemetryException) {
        DSMLog.e(DSMTelemetryDelegate.TAG, exception)
    }
}
