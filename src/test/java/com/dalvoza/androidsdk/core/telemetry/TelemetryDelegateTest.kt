/*
 * Drives the core telemetry delegate against the local server. Events are cached in the SDK's Room
 * database, and a TelemetryWorker run uploads one batch and removes it from the table. The
 * delegate's switches decide what is cached at all. The constructor order matters: it gives the
 * database to the core, logs a user in, initializes WorkManager, resets the site and only then
 * calls delegate.init. That call schedules the unique work checked in the first test. Stored rows
 * are read by polling, because caching happens off the main thread.
 */
package com.dalvoza.androidsdk.core.telemetry

import android.os.Looper
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.telemetry.db.models.DbTelemetryEvent
import com.dalvoza.androidsdk.core.telemetry.models.TelemetryEventCategory
import com.dalvoza.androidsdk.core.telemetry.workers.TelemetryWorker
import com.dalvoza.androidsdk.core.util.CoreConstants
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.domain.db.DocuSignSdkDb
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TelemetryDelegateTest {

    private val standIn = StandIn()
    private val context = standIn.context
    private val db = DocuSignSdkDb.getInstance(context)
    private val delegate = DSMCore.instance.telemetryDelegate
    /**
     * One single-thread executor serves WorkManager's configuration and the hand-built worker
     * parameters alike.
     */
    private val executor = Executors.newSingleThreadExecutor()

    init {
        DSMCore.instance.docuSignBaseDb = db
        // the worker uploads for a signed-in user only
        standIn.login()
        // WorkManager accepts one initialize per process and throws IllegalStateException on any
        // later call, hence the catch.
        try {
            WorkManager.initialize(context, Configuration.Builder().setExecutor(executor).build())
        } catch (e: IllegalStateException) {
            // initialized by an earlier test of this sandbox
        }
        // A login earlier in this sandbox sets the site from the account's base_uri
        DSMTelemetryEnvironment.DEMO_ENVIRONMENT.site = DSMTelemetryEnvironment.Site.DEMO.kazmonSite
        delegate.init(context, StandIn.INSTRUMENTATION_KEY, DSMTelemetryEnvironment.DEMO_ENVIRONMENT)
    }

    @After
    fun tearDown() {
        db.close()
        DocuSignSdkDb.setInstance(null)
        standIn.close()
    }

    /** Room refuses the main thread, which is the test's: read on the io thread, letting the main looper run. */
    private fun storedEvents(until: (List<DbTelemetryEvent>) -> Boolean): List<DbTelemetryEvent> {
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper before each read.
        // A caller can wait for a count, and { true } returns the first read.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            val events = Single.fromCallable { db.telemetryEventDao().getAllEvents(false).blockingGet() }
                .subscribeOn(Schedulers.io()).blockingGet()
            if (until(events)) return events
            Thread.sleep(10)
        }
        throw AssertionError("the telemetry events were not stored")
    }

    private fun runTelemetryWorker(): ListenableWorker.Result {
        val input = Data.Builder()
            .putString(CoreConstants.TELEMETRY_INSTRUMENTATION_KEY, StandIn.INSTRUMENTATION_KEY)
            .putBoolean(CoreConstants.TELEMETRY_IS_APP_EVENT, false)
            .build()
        // Built by hand so the worker can be run directly. The two trailing lambdas answer
        // progress and foreground updates with futures that never complete.
        val parameters = WorkerParameters(
            UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() }
        )
        return TelemetryWorker(context, parameters).startWork().get()
    }

    @Test
    fun cachedEventsAreUploadedAndDeletedInBatchesByTheScheduledWorker() {
        // The unique work is named from the worker id and the app name, joined by an underscore;
        // ENQUEUED shows that delegate.init scheduled it.
        val workName = "${TelemetryWorker.TELEMETRY_WORKER_ID}_${delegate.getAppName()}"
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(context).getWorkInfosForUniqueWork(workName).get()[0].state)

        // Caching 25 events against an upload of 20 leaves 25 - 20 = 5 rows, which is what the
        // final count checks.
        repeat(25) { i ->
            delegate.cacheTelemetryEvent(
                TelemetryEventCategory.SIGNATURE.category, TelemetryEventCategory.SIGNATURE.event,
                mapOf("envelopeID" to "env-$i", "recipientID" to null)
            )
        }
        val stored = storedEvents { it.size == 25 }
        assertEquals("demo", stored[0].site)
        assertEquals("Android SDK Signing", stored[0].eventCategory)

        assertTrue(runTelemetryWorker() is ListenableWorker.Result.Success)

        val uploaded = standIn.server.telemetryEvents()
        assertEquals(20, uploaded.size)
        val data = uploaded[0]["Data"].asJsonObject
        assertEquals("DocuSign.Monitoring.AndroidSDKEvent", uploaded[0]["EventType"].asString)
        assertTrue(data["envelopeID"].asString.startsWith("env-"))
        assertTrue(!data.has("recipientID") && data.has("SDKVersion"))
        assertEquals(5, storedEvents { true }.size)
    }

    @Test
    fun aFailedRestCallIsCachedWithItsReasonAndDisabledTelemetryCachesNothing() {
        // A start of 1000 and an end of 1250 give a stored duration of 1250 - 1000 = 250, as the
        // string "250". With an error reason given, success is stored as "no".
        delegate.cacheRestApiEvent("trace-1", "https://host/restapi/v2.1/accounts", "GET", 1000L, 1250L, "404: Not Found")
        val event = storedEvents { it.isNotEmpty() }.single()
        assertEquals("trace-1", event.traceToken)
        assertEquals("250", event.data!!["duration"])
        assertEquals("no", event.data!!["success"])
        assertEquals("404: Not Found", event.data!!["error_reason"])

        delegate.enableTelemetry(false)
        delegate.cacheButtonTapEvent("env-1", null, "Screen", "Sign")
        assertEquals(1, storedEvents { true }.size)
    }

    @Test
    fun performanceIsMonitoredOnlyWhenEnabled() {
        val agent = DSMCore.instance.monitoringAgent!!
        assertNull(agent.preProcess("DSEnvelopeDelegate", "syncEnvelope"))

        DSISharedPreferences(context).enablePerformanceMonitoring = true
        val performanceId = agent.preProcess("DSEnvelopeDelegate", "syncEnvelope")
        // postProcess is called twice with the same id, yet single() below proves only one
        // performance event was stored.
        agent.postProcess(performanceId)
        agent.postProcess(performanceId)

        val event = storedEvents { it.isNotEmpty() }.single()
        assertEquals(TelemetryEventCategory.PERFORMANCE_MONITORING.event, event.eventName)
        assertEquals("DSEnvelopeDelegate.syncEnvelope", event.data!!["api_name"])
    }
}
