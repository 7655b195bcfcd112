/*
 * Shared constant keys and limits: key names, a preferences file name, network timeouts in
 * seconds, and -1 markers for unspecified link speeds.
 */
package com.dalvoza.androidsdk.core.util

object CoreConstants {
    const val APP_INSTANCE_ID_KEY = "AppInstanceID"
    const val SSTORE_PREFS_FILE = "ds_store"

    // Telemetry constants
    const val TELEMETRY_INSTRUMENTATION_KEY = "InstrumentationKey"
    /**
     * TelemetryWorker reads this boolean from its input data and treats a missing value as false.
     */
    const val TELEMETRY_IS_APP_EVENT = "IsAppEvent"

    const val NETWORK_INITIAL_TIMEOUT_IN_SECS = 15L
    const val NETWORK_MAX_TIMEOUT_IN_SECS = 750L
    const val NETWORK_UPSTREAM_LINK_UNSPECIFIED = -1
    const val NETWORK_DOWNSTREAM_LINK_UNSPECIFIED = -1
}
