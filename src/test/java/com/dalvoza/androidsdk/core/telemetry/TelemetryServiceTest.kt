/*
 * Calls TelemetryService directly after a login, building headers and a body from the same event,
 * then reads back what the local server received. With the instrumentation key, both copies arrive
 * with their client context and trace token. An empty key is refused with a 401, and nothing is
 * stored on the server.
 */
package com.dalvoza.androidsdk.core.telemetry

import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.core.telemetry.exceptions.DSMTelemetryException
import com.dalvoza.androidsdk.core.telemetry.models.DSMClientContext
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryEvent
import com.dalvoza.androidsdk.core.telemetry.rest.service.TelemetryService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TelemetryServiceTest {

    private val standIn = StandIn()
    /**
     * The assertions find "REST API calls" as EventName, "na2" as the client context's Site and
     * "trace-1" as TraceToken.
     */
    private val event = DSMTelemetryEvent(
        DSMClientContext("demo", "na2", "Android"), "rest_api", "REST API calls", "DocuSign.Monitoring.AndroidSDKEvent",
        mapOf("ApiPath" to "/restapi/v2.1/accounts"), "1.9.1", "trace-1"
    )

    @After
    fun tearDown() = standIn.close()

    @Test
    fun eventsAreUploadedToTheTelemetryServer() {
        standIn.login()
        val service = TelemetryService()
        service.sendTelemetry(service.getHeaders(StandIn.INSTRUMENTATION_KEY), service.getBody(listOf(event, event)))
            .blockingAwait()

        val received = standIn.server.telemetryEvents()
        assertEquals(2, received.size)
        assertEquals("REST API calls", received[0]["EventName"].asString)
        assertEquals("na2", received[0]["ClientContext"].asJsonObject["Site"].asString)
        assertEquals("trace-1", received[1]["TraceToken"].asString)
    }

    @Test
    fun aRefusedUploadFailsWithTheServersCodeAndBody() {
        standIn.login()
        val service = TelemetryService()
        // Completable.blockingGet returns the error instead of throwing it, so the refusal can be
        // inspected as a value.
        val error = service.sendTelemetry(service.getHeaders(""), service.getBody(listOf(event))).blockingGet()

        assertEquals("401", (error as DSMTelemetryException).errorCode)
        assertTrue(error.message!!.contains("Missing instrumentation key"))
        assertTrue(standIn.server.telemetryEvents().isEmpty())
    }
}
