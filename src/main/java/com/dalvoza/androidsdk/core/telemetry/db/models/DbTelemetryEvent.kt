/*
 * Defines the Room row for the telemetryEvent table: one event with optional descriptive fields, a
 * payload map, a creation time and the app-event flag. The event id is both the primary key and a
 * unique index. The DAO builds its query strings from the companion constants, so both files
 * always use the same column names.
 */
package com.dalvoza.androidsdk.core.telemetry.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "telemetryEvent",
    indices = [Index(value = [DbTelemetryEvent.TELEMETRY_EVENT_ID_PK_COLUMN_NAME], unique = true)]
)
/**
 * timeStamp is read from the clock in milliseconds when the object is built, unless one is passed
 * in. If isAppEvent is null, the stored column is NULL. That row never equals true or false, so no
 * flag-filtered DAO query returns or deletes it.
 */
data class DbTelemetryEvent(
    @PrimaryKey
    @ColumnInfo(name = DbTelemetryEvent.TELEMETRY_EVENT_ID_PK_COLUMN_NAME)
    var eventId: String,
    val environment: String? = null,
    val site: String? = null,
    val application: String? = null,
    val eventCategory: String? = null,
    val eventName: String? = null,
    val eventType: String? = null,
    val data: Map<String, String>? = null,
    val appVersion: String? = null,
    val timeStamp: Long = System.currentTimeMillis(),
    val traceToken: String? = null,
    @ColumnInfo(name = DbTelemetryEvent.TELEMETRY_IS_APP_EVENT)
    var isAppEvent: Boolean? = false
) {
    companion object {
        /**
         * Changing either column name changes the table schema as well as the DAO queries that use
         * it.
         */
        const val TELEMETRY_EVENT_ID_PK_COLUMN_NAME = "telemetry_eventId"
        const val TELEMETRY_IS_APP_EVENT = "telemetry_is_app_event"
    }
}
