package com.dalvoza.androidsdk.core.telemetry.models

import com.google.gson.annotations.SerializedName

/**
 * This class represents DSMTelemetryEvents object
 *
 * @property events
 */
data class DSMTelemetryEvents(
    @SerializedName("Events")
    val events: List<DSMTelemetryEvent>
)
