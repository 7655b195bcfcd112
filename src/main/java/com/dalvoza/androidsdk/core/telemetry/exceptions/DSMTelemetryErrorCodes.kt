/*
 * Numeric error codes for telemetry failures, all in the 100s. Code 100 is the general event
 * error, and 101 to 106 cover specific operations.
 */
package com.dalvoza.androidsdk.core.telemetry.exceptions

/**
 * Telemetry Error codes
 */
object DSMTelemetryErrorCodes {

    // Telemetry related error codes start with "1"

    const val TELEMETRY_EVENT_ERROR = 100

    const val TELEMETRY_INIT_ERROR = 101

    const val TELEMETRY_EVENT_GET_EVENT_ERROR = 102

    const val TELEMETRY_EVENT_GET_EVENTS_ERROR = 103

    const val TELEMETRY_EVENT_GET_BATCH_EVENTS_ERROR = 104

    const val TELEMETRY_EVENT_CACHE_EVENT_ERROR = 105

    const val TELEMETRY_EVENT_DELETE_EVENT_ERROR = 106
}
