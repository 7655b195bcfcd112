/*
 * Stores telemetry events in a single Room table keyed by event id and reads or deletes them by a
 * boolean flag, which keeps app events and other events apart in the same table. Each read and
 * delete filters on that flag. A flag argument left out defaults to false. Reads come back as
 * RxJava Singles, while insert and delete run directly on the calling thread.
 */
package com.dalvoza.androidsdk.core.telemetry.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalvoza.androidsdk.core.telemetry.db.models.DbTelemetryEvent
import io.reactivex.Single

@Dao
interface TelemetryEventDao {

    /**
     * With REPLACE, caching an event whose id already exists overwrites the stored row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun cacheEvent(event: DbTelemetryEvent)

    @Query(
        "SELECT * from telemetryEvent WHERE ${DbTelemetryEvent.TELEMETRY_EVENT_ID_PK_COLUMN_NAME}" +
            " = :eventId and ${DbTelemetryEvent.TELEMETRY_IS_APP_EVENT} = :isAppEvent"
    )
    /**
     * The Single fails with an error, not a value, when no row has both this id and flag.
     */
    fun getEvent(eventId: String, isAppEvent: Boolean = false): Single<DbTelemetryEvent>

    @Query(
        "SELECT * from telemetryEvent WHERE ${DbTelemetryEvent.TELEMETRY_IS_APP_EVENT}" +
            " = :isAppEvent LIMIT :batchLimit"
    )
    /**
     * Returns at most batchLimit rows with the given flag, and an empty list when none match.
     */
    fun getBatchEvents(batchLimit: Int, isAppEvent: Boolean = false): Single<List<DbTelemetryEvent>>

    @Query(
        "SELECT * from telemetryEvent WHERE ${DbTelemetryEvent.TELEMETRY_IS_APP_EVENT} = :isAppEvent"
    )
    fun getAllEvents(isAppEvent: Boolean = false): Single<List<DbTelemetryEvent>>

    /**
     * The limit sits in a subquery because a plain SQLite DELETE does not take LIMIT. At most
     * batchLimit rows of the given flag are removed.
     */
    @Query(
        "DELETE from telemetryEvent WHERE ${DbTelemetryEvent.TELEMETRY_EVENT_ID_PK_COLUMN_NAME} " +
            "IN (SELECT ${DbTelemetryEvent.TELEMETRY_EVENT_ID_PK_COLUMN_NAME} from telemetryEvent " +
            "where ${DbTelemetryEvent.TELEMETRY_IS_APP_EVENT} = :isAppEvent LIMIT :batchLimit)"
    )
    fun deleteBatchEvents(batchLimit: Int, isAppEvent: Boolean = false)

    @Query(
        "DELETE FROM telemetryEvent WHERE ${DbTelemetryEvent.TELEMETRY_EVENT_ID_PK_COLUMN_NAME}" +
            " = :eventId and ${DbTelemetryEvent.TELEMETRY_IS_APP_EVENT} = :isAppEvent"
    )
    /**
     * A delete that matches no row does nothing and raises no error.
     */
    fun deleteEvent(eventId: String, isAppEvent: Boolean = false)

    @Query("DELETE FROM telemetryEvent WHERE ${DbTelemetryEvent.TELEMETRY_IS_APP_EVENT} = :isAppEvent")
    fun deleteAllEvents(isAppEvent: Boolean = false)
}
