/*
 * Wraps a telemetry event DAO in RxJava Singles and Completables that read, cache and delete
 * events. Every DAO call gets the isAppTelemetry flag, and cached rows store it as isAppEvent, so
 * each repository works on its own partition of the same table. Reads subscribe to the DAO's
 * reactive query, turn a null result into a DSMTelemetryException with a per-method code, and
 * convert rows through TelemetryEventDto. Writes call the DAO synchronously inside the create
 * block, so they run only when the returned stream is subscribed. Exceptions thrown synchronously
 * are logged and re-emitted with code "100".
 */
package com.dalvoza.androidsdk.core.telemetry.db.repository

import com.dalvoza.androidsdk.core.telemetry.db.dao.TelemetryEventDao
import com.dalvoza.androidsdk.core.telemetry.db.models.DbTelemetryEvent
import com.dalvoza.androidsdk.core.telemetry.dto.TelemetryEventDto
import com.dalvoza.androidsdk.core.telemetry.exceptions.DSMTelemetryException
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryEvent
import com.dalvoza.androidsdk.core.util.DSMLog
import io.reactivex.Completable
import io.reactivex.Single
import java.util.UUID

class TelemetryRepository(
    private val telemetryEventDao: TelemetryEventDao,
    private var isAppTelemetry: Boolean = false
) {
    fun getEventSingle(eventId: String): Single<DSMTelemetryEvent> {
        return Single.create { emitter ->
            try {
                // Errors emitted by the DAO's stream are forwarded unchanged, while a null row
                // becomes code "102" and a synchronous throw becomes code "100".
                telemetryEventDao.getEvent(eventId, isAppTelemetry).subscribe({
                    if (it == null) {
                        emitter.onError(DSMTelemetryException("102", "Telemetry Event not found"))
                    } else {
                        val telemetryEvent = TelemetryEventDto().getEventFromDb(it)
                        emitter.onSuccess(telemetryEvent)
                    }
                }, {
                    emitter.onError(it)
                })
            } catch (e: Exception){
                DSMLog.e(TAG, e)
                emitter.onError(DSMTelemetryException("100", e.message))
            }
        }
    }
    fun getAllEventsSingle(): Single<List<DSMTelemetryEvent>> {
        return Single.create { emitter ->
            try {
                // An empty list is not null, so it goes through the DTO conversion and succeeds
                // rather than failing with code "103".
                telemetryEventDao.getAllEvents(isAppTelemetry).subscribe({
                    if (it == null) {
                        emitter.onError(DSMTelemetryException("103", "Telemetry Events not found"))
                    } else {
                        val telemetryEvents = TelemetryEventDto().getEventsFromDb(it)
                        emitter.onSuccess(telemetryEvents)
                    }
                }, {
                    emitter.onError(it)
                })
            } catch (e: Exception){
                DSMLog.e(TAG, e)
                emitter.onError(DSMTelemetryException("100", e.message))
            }
        }
    }
    fun getBatchEventsSingle(batchSize: Int): Single<List<DSMTelemetryEvent>> {
        return Single.create { emitter ->
            try {
                // batchSize is passed to the DAO with no range check, so what zero or a negative
                // value returns depends on the DAO query; a null result becomes code "104".
                telemetryEventDao.getBatchEvents(batchSize, isAppTelemetry).subscribe({
                    if (it == null) {
                        emitter.onError(DSMTelemetryException("104", "Telemetry Events not found"))
                    } else {
                        val telemetryEvents = TelemetryEventDto().getEventsFromDb(it)
                        emitter.onSuccess(telemetryEvents)
                    }
                }, {
                    emitter.onError(it)
                })
            } catch (e: Exception) {
                DSMLog.e(TAG, e)
                emitter.onError(DSMTelemetryException("100", e.message))
            }
        }
    }

    fun cacheEventSingle(event: DSMTelemetryEvent): Single<String> {
        return Single.create { emitter ->
            try {
                // A fresh UUID on every call means caching the same event twice stores two rows
                // with different ids.
                val id = UUID.randomUUID().toString()
                //Without a trace token, fall back to the event id
                val dbEvent = DbTelemetryEvent(id,
                    event.clientContext?.environment,
                    event.clientContext?.site,
                    event.clientContext?.application,
                    event.eventCategory,
                    event.eventName,
                    event.eventType,
                    event.data,
                    event.appVersion,
                    traceToken = event.traceToken ?: id,
                    isAppEvent = isAppTelemetry
                )
                telemetryEventDao.cacheEvent(dbEvent)
                // Callers need this generated id to delete the row later through
                // deleteEventSingle.
                emitter.onSuccess(dbEvent.eventId)
            } catch (e: Exception) {
                DSMLog.e(TAG, e)
                emitter.onError(DSMTelemetryException("100", e.message))
            }
        }
    }

    fun deleteEventSingle(eventId: String): Single<String> {
        return Single.create { emitter ->
            try {
                // The DAO's result is not checked, so the given id is emitted even when no row
                // matched.
                telemetryEventDao.deleteEvent(eventId, isAppTelemetry)
                emitter.onSuccess(eventId)
            } catch (e: Exception) {
                DSMLog.e(TAG, e)
                emitter.onError(DSMTelemetryException("100", e.message))
            }
        }
    }

    fun deleteAllEventsCompletable(): Completable {
        return Completable.create { emitter ->
            try {
                // Only rows whose app flag matches isAppTelemetry are targeted, since the flag is
                // passed along.
                telemetryEventDao.deleteAllEvents(isAppTelemetry)
                emitter.onComplete()
            } catch (e: Exception) {
                DSMLog.e(TAG, e)
                emitter.onError(DSMTelemetryException("100", e.message))
            }
        }
    }

    fun deleteBatchEventsCompletable(batchSize: Int): Completable {
        return Completable.create { emitter ->
            try {
                // Which rows make up a batch is decided by the DAO; this method only forwards
                // batchSize and the flag.
                telemetryEventDao.deleteBatchEvents(batchSize, isAppTelemetry)
                emitter.onComplete()
            } catch (e: Exception) {
                DSMLog.e(TAG, e)
                emitter.onError(DSMTelemetryException("100", e.message))
            }
        }
    }

    companion object {
        /**
         * Shared log tag for every error logged by this class.
         */
        private val TAG = TelemetryRepository::class.java.simpleName
    }
}
