package com.dalvoza.androidsdk.core.telemetry.listeners

import com.dalvoza.androidsdk.core.telemetry.exceptions.DSMTelemetryException
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryEvent

/**
 * An event listener interface for getting telemetry events
 *
 */
interface DSMGetEventsListener {

    /**
     * Callback for successful get event response to DSMTelemetry SDK
     *
     * @param events
     */
    fun onSuccess(events: List<DSMTelemetryEvent>)

    /**
     * Callback for error response to DSMTelemetry SDK
     *
     */
    fun onError(error: DSMTelemetryException)
}
