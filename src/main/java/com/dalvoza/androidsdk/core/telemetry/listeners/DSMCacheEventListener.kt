package com.dalvoza.androidsdk.core.telemetry.listeners

import com.dalvoza.androidsdk.core.telemetry.exceptions.DSMTelemetryException

/**
 * An event listener interface for caching telemetry event
 *
 */
interface DSMCacheEventListener {

    /**
     * Callback for successful cache event response to DSMTelemetry SDK
     *
     * @param result
     */
    fun onSuccess(result: String)

    /**
     * Callback for error response to DSMTelemetry SDK
     *
     */
    fun onError(error: DSMTelemetryException)
}
