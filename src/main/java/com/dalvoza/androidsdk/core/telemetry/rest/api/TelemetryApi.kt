/*
 * Declares the Retrofit POST that sends a batch of telemetry events as the JSON body, with headers
 * the caller supplies.
 */
package com.dalvoza.androidsdk.core.telemetry.rest.api

import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryEvents
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface TelemetryApi {

    @POST("/api/v1/Telemetry")
    fun sendTelemetry(
        @HeaderMap headers: Map<String, String>,
        @Body body: DSMTelemetryEvents
    ): Call<Void>
}
