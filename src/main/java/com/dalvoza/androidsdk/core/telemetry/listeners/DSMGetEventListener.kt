package com.dalvoza.androidsdk.core.telemetry.listeners

import com.dalvoza.androidsdk.core.telemetry.exceptions.DSMTelemetryException
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryEvent

/**
 * An event listener interface for getting telemetry event
 *
 */
interface DSMGetEventListener {

    /**
     * Callback for successful get event response to DSMTelemetry SDK
     *
     * @param event
     */
    fun onSuccess(event: DSMTelemetryEvent)

    /**
     * Callback for error response to DSMTelemetry SDK
     *
     */
    fun onError(error: DSMTelemetryException)
}
