/*
 * Fixed message strings for telemetry failures, visible only inside the module. They cover
 * telemetry being disabled, use before init(), missing events, failure to cache or delete events,
 * and a missing event data access object.
 */
package com.dalvoza.androidsdk.core.telemetry.exceptions

internal object DSMTelemetryErrorMessages {

    const val TELEMETRY_NOT_ENABLED = "Telemetry not enabled"

    const val TELEMETRY_INIT_ERROR =
        "Tried to get DSMTelemetry instance without calling init(). " +
                "Please call the DSMTelemetry.init() method first."

    const val TELEMETRY_EVENT_NOT_FOUND = "Telemetry Event not found"

    const val TELEMETRY_EVENTS_NOT_FOUND = "Telemetry Events not found"

    const val TELEMETRY_CACHING_EVENT_ERROR = "Unable to cache telemetry event"

    const val TELEMETRY_DELETE_EVENT_ERROR = "Unable to delete telemetry event"

    const val TELEMETRY_DB_ERROR_TELEMETRY_EVENT_DAO_NOT_FOUND =
        "Telemetry Event data access object not found in the DB"
}
