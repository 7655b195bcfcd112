package com.dalvoza.androidsdk.core.telemetry.listeners

import com.dalvoza.androidsdk.core.telemetry.exceptions.DSMTelemetryException

/**
 * An event listener interface for deleting telemetry events
 *
 */
interface DSMDeleteEventsListener {

    /**
     * Callback for successful delete event response to DSMTelemetry SDK
     *
     */
    fun onSuccess()

    /**
     * Callback for error response to DSMTelemetry SDK
     *
     */
    fun onError(error: DSMTelemetryException)
}
