/*
 * Converts stored database telemetry rows into DSMTelemetryEvent models, either one at a time or
 * as a whole list. Each event gets a DSMClientContext built from the row's environment, site and
 * application fields.
 */
package com.dalvoza.androidsdk.core.telemetry.dto

import com.dalvoza.androidsdk.core.telemetry.db.models.DbTelemetryEvent
import com.dalvoza.androidsdk.core.telemetry.models.DSMClientContext
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryEvent

internal class TelemetryEventDto {

    fun getEventFromDb(dbTelemetryEvent: DbTelemetryEvent): DSMTelemetryEvent {
        // Only these three row fields go into the client context. The other fields are passed to
        // the event in constructor order.
        val clientContext = DSMClientContext(dbTelemetryEvent.environment, dbTelemetryEvent.site, dbTelemetryEvent.application)
        return DSMTelemetryEvent(clientContext,
            dbTelemetryEvent.eventCategory,
            dbTelemetryEvent.eventName,
            dbTelemetryEvent.eventType,
            dbTelemetryEvent.data,
            dbTelemetryEvent.appVersion,
            dbTelemetryEvent.traceToken)
    }

    /**
     * Keeps input order, and an empty list gives an empty list.
     */
    fun getEventsFromDb(dbTelemetryEvents: List<DbTelemetryEvent>): List<DSMTelemetryEvent> {
        val eventList: MutableList<DSMTelemetryEvent> = mutableListOf()
        dbTelemetryEvents.forEach { dbEvent ->
            eventList.add(getEventFromDb(dbEvent))
        }
        return eventList
    }
}
