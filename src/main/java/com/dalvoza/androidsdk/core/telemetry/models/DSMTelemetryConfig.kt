package com.dalvoza.androidsdk.core.telemetry.models

import com.dalvoza.androidsdk.core.telemetry.DSMTelemetryEnvironment

/**
 * This class represents DSMTelemetryConfig object
 *
 * @property instrumentationKey
 * @property environment
 */
data class DSMTelemetryConfig(
    val instrumentationKey: String,
    var environment: DSMTelemetryEnvironment
)
