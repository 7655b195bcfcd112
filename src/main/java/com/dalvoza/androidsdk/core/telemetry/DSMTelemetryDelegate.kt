/*
 * Turns SDK activity into telemetry events and stores them in the shared Room database, and
 * schedules a periodic WorkManager job running TelemetryWorker. init records the context,
 * instrumentation key and environment and schedules that job. Each cache call merges its own data
 * over common account, device and network data, builds a DSMTelemetryEvent and writes it through a
 * TelemetryRepository on the io scheduler. The get and delete calls use the same path, and every
 * result reaches its listener on the main thread. Subclasses supply the token check and may
 * override the app name, event type and isAppTelemetry, which is passed both to the worker and to
 * each repository.
 */
package com.dalvoza.androidsdk.core.telemetry

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.telemetry.db.repository.TelemetryRepository
import com.dalvoza.androidsdk.core.telemetry.exceptions.DSMTelemetryErrorCodes
import com.dalvoza.androidsdk.core.telemetry.exceptions.DSMTelemetryErrorMessages
import com.dalvoza.androidsdk.core.telemetry.exceptions.DSMTelemetryException
import com.dalvoza.androidsdk.core.telemetry.listeners.DSMCacheEventListener
import com.dalvoza.androidsdk.core.telemetry.listeners.DSMDeleteBatchEventsListener
import com.dalvoza.androidsdk.core.telemetry.listeners.DSMDeleteEventListener
import com.dalvoza.androidsdk.core.telemetry.listeners.DSMDeleteEventsListener
import com.dalvoza.androidsdk.core.telemetry.listeners.DSMGetBatchEventsListener
import com.dalvoza.androidsdk.core.telemetry.listeners.DSMGetEventListener
import com.dalvoza.androidsdk.core.telemetry.listeners.DSMGetEventsListener
import com.dalvoza.androidsdk.core.telemetry.models.DSMClientContext
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryEvent
import com.dalvoza.androidsdk.core.telemetry.models.Status
import com.dalvoza.androidsdk.core.telemetry.models.TelemetryEventCategory
import com.dalvoza.androidsdk.core.telemetry.models.TelemetryEventDataModel
import com.dalvoza.androidsdk.core.telemetry.util.DSMTelemetryConstants
import com.dalvoza.androidsdk.core.telemetry.workers.TelemetryWorker
import com.dalvoza.androidsdk.core.util.CoreConstants
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMNetworkUtils
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Caches telemetry events (SDK events, REST calls, button taps) in the database, where the telemetry worker
 * picks them up in batches, and gives access to the cached events.
 */
abstract class DSMTelemetryDelegate : IDisposableHandler by CompositeDisposableHandler() {

    /**
     * Set by init; createEvent and getCommonData use the core's context while it is null.
     */
    private var context: Context? = null
    private var instrumentationKey: String? = null

    /**
     * Supplies the environment and site for each event's client context and the site in common
     * data; a null environment leaves them null, and a null site is then dropped from the event
     * data.
     */
    var environment: DSMTelemetryEnvironment? = null

    /**
     * Checked only by cacheEvent, so get and delete calls keep working while telemetry is
     * disabled.
     */
    var isTelemetryEnabled: Boolean = true

    abstract fun isAccessTokenOrApiPasswordValid(): Single<Boolean>

    open fun getAppName(): String = APP_NAME

    open fun getEventType(): String = DSMTelemetryConstants.EVENT_TYPE

    open fun isAppTelemetry(): Boolean = false

    /**
     * Should run before events are cached. Calling it again reschedules under the KEEP policy,
     * which leaves an already scheduled job of the same name as it is, so a new instrumentation
     * key does not reach that job.
     */
    fun init(context: Context, instrumentationKey: String, environment: DSMTelemetryEnvironment) {
        this.context = context.applicationContext ?: context
        this.instrumentationKey = instrumentationKey
        this.environment = environment
        scheduleTelemetryWorker(this.context!!, instrumentationKey)
    }

    /**
     * Uploads the cached events periodically, whenever the device is online.
     */
    private fun scheduleTelemetryWorker(context: Context, instrumentationKey: String) {
        // The worker gets the instrumentation key and the app-telemetry flag only through this
        // input data.
        val inputData = Data.Builder()
            .putString(CoreConstants.TELEMETRY_INSTRUMENTATION_KEY, instrumentationKey)
            .putBoolean(CoreConstants.TELEMETRY_IS_APP_EVENT, isAppTelemetry())
            .build()
        // Runs every 15 minutes, WorkManager's shortest periodic interval, and only while a
        // network is connected.
        val request = PeriodicWorkRequest.Builder(TelemetryWorker::class.java, WORKER_INTERVAL_MINUTES, TimeUnit.MINUTES)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setInputData(inputData)
            .build()
        // WorkManager.getInstance throws IllegalStateException when WorkManager is not
        // initialized; logging it lets init finish without a scheduled job.
        try {
            // The unique name includes getAppName, so delegates with different app names get
            // separate jobs.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "${TelemetryWorker.TELEMETRY_WORKER_ID}_${getAppName()}", ExistingPeriodicWorkPolicy.KEEP, request
            )
        } catch (e: IllegalStateException) {
            DSMLog.e(TAG, "Unable to schedule the telemetry upload", e)
        }
    }

    fun enableTelemetry(enabled: Boolean) {
        isTelemetryEnabled = enabled
    }

    fun getApplication(): String? = getAppName()

    fun setSite(site: String) {
        environment?.site = site
    }

    /**
     * Caches the given event as it is.
     */
    fun cacheEvent(event: DSMTelemetryEvent, listener: DSMCacheEventListener) {
        // With telemetry off, the listener gets the cache-event error and nothing is written.
        if (!isTelemetryEnabled) {
            listener.onError(
                DSMTelemetryException(
                    DSMTelemetryErrorCodes.TELEMETRY_EVENT_CACHE_EVENT_ERROR.toString(),
                    DSMTelemetryErrorMessages.TELEMETRY_NOT_ENABLED
                )
            )
            return
        }
        // No database means no DAO, so the listener gets the DAO-not-found error.
        val repository = getRepository() ?: run {
            listener.onError(daoNotFoundException())
            return
        }
        // The subscription is kept in the delegate's disposable handler. An error that is not
        // already a DSMTelemetryException is replaced by a generic caching error, and the original
        // exception is not passed on.
        addDisposableToCompositeDisposable(
            repository.cacheEventSingle(event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ eventId ->
                    listener.onSuccess(eventId)
                }, { exception ->
                    listener.onError(
                        exception as? DSMTelemetryException ?: DSMTelemetryException(
                            DSMTelemetryErrorCodes.TELEMETRY_EVENT_CACHE_EVENT_ERROR.toString(),
                            DSMTelemetryErrorMessages.TELEMETRY_CACHING_EVENT_ERROR
                        )
                    )
                })
        )
    }

    /**
     * Events built here carry no trace token.
     */
    fun cacheTelemetryEvent(category: String, event: String, data: Map<String, String?>) {
        cacheEvent(createEvent(category, event, data, null), DSMTelemetryDelegateCacheTelemetryEventClosure())
    }

    fun cacheTelemetryEventWithTraceToken(category: String, event: String, data: Map<String, String?>, traceToken: String) {
        cacheEvent(
            createEvent(category, event, data, traceToken),
            DSMTelemetryDelegateCacheTelemetryEventWithTraceTokenClosure()
        )
    }

    /**
     * Records one REST call. DURATION is endTime minus startTime, so 1000 and 1250 give "250".
     * SUCCESS is YES only when errorReason is null.
     */
    fun cacheRestApiEvent(
        traceToken: String,
        apiPath: String?,
        method: String?,
        startTime: Long,
        endTime: Long,
        errorReason: String?
    ) {
        val data = HashMap<String, String?>()
        data[TelemetryEventDataModel.API_PATH] = apiPath
        data[TelemetryEventDataModel.METHOD] = method
        data[TelemetryEventDataModel.START_TIME] = startTime.toString()
        data[TelemetryEventDataModel.END_TIME] = endTime.toString()
        data[TelemetryEventDataModel.DURATION] = (endTime - startTime).toString()
        data[TelemetryEventDataModel.SUCCESS] = (if (errorReason == null) Status.YES else Status.NO).state
        // A null reason is dropped in createEvent, so successful calls carry no ERROR_REASON key.
        data[TelemetryEventDataModel.ERROR_REASON] = errorReason
        cacheTelemetryEventWithTraceToken(
            TelemetryEventCategory.REST_API_CALLS.category, TelemetryEventCategory.REST_API_CALLS.event, data, traceToken
        )
    }

    /**
     * A null envelopeId or event is dropped from the stored data in createEvent.
     */
    fun cacheButtonTapEvent(envelopeId: String?, event: String?, functionName: String, buttonText: String) {
        val data = HashMap<String, String?>()
        data[TelemetryEventDataModel.ENVELOPE_ID] = envelopeId
        data[TelemetryEventDataModel.RECIPIENT_ID] = event
        data[TelemetryEventDataModel.SCREEN_NAME] = functionName
        data[TelemetryEventDataModel.BUTTON] = buttonText
        cacheTelemetryEvent(TelemetryEventCategory.BUTTON_TAP.category, TelemetryEventCategory.BUTTON_TAP.event, data)
    }

    /**
     * Returns right after reporting the error when there is no DAO; otherwise the closure receives
     * the result on the main thread. The other get and delete calls below follow the same pattern.
     */
    fun getEvent(eventId: String, listener: DSMGetEventListener) {
        val repository = getRepository() ?: return listener.onError(daoNotFoundException())
        repository.getEventSingle(eventId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DSMTelemetryDelegateGetEventClosure1x1(listener, this))
    }

    fun getAllEvents(listener: DSMGetEventsListener) {
        val repository = getRepository() ?: return listener.onError(daoNotFoundException())
        repository.getAllEventsSingle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DSMTelemetryDelegateGetAllEventsClosure1x1(listener, this))
    }

    fun getBatchEvents(batchSize: Int, listener: DSMGetBatchEventsListener) {
        val repository = getRepository() ?: return listener.onError(daoNotFoundException())
        repository.getBatchEventsSingle(batchSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DSMTelemetryDelegateGetBatchEventsClosure1x1(listener, this))
    }

    fun deleteEvent(eventId: String, listener: DSMDeleteEventListener) {
        val repository = getRepository() ?: return listener.onError(daoNotFoundException())
        repository.deleteEventSingle(eventId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DSMTelemetryDelegateDeleteEventClosure1x1(listener, this))
    }

    fun deleteAllEvents(listener: DSMDeleteEventsListener) {
        val repository = getRepository() ?: return listener.onError(daoNotFoundException())
        repository.deleteAllEventsCompletable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DSMTelemetryDelegateDeleteAllEventsClosure1x1(listener, this))
    }

    fun deleteBatchEvents(batchSize: Int, listener: DSMDeleteBatchEventsListener) {
        val repository = getRepository() ?: return listener.onError(daoNotFoundException())
        repository.deleteBatchEventsCompletable(batchSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DSMTelemetryDelegateDeleteBatchEventsClosure1x1(listener, this))
    }

    /**
     * Builds a new repository over the current DAO on every call. Throws DSMCoreException if the
     * core is not initialized, and returns null while the core has no database.
     */
    private fun getRepository(): TelemetryRepository? =
        DSMCore.getInstance().docuSignBaseDb?.telemetryEventDao()?.let { TelemetryRepository(it, isAppTelemetry()) }

    private fun daoNotFoundException() = DSMTelemetryException(
        DSMTelemetryErrorCodes.TELEMETRY_EVENT_ERROR.toString(),
        DSMTelemetryErrorMessages.TELEMETRY_DB_ERROR_TELEMETRY_EVENT_DAO_NOT_FOUND
    )

    /**
     * Combines common and per-event data, the client context, app version and optional trace token
     * into one event.
     */
    private fun createEvent(
        category: String,
        event: String,
        data: Map<String, String?>,
        traceToken: String?
    ): DSMTelemetryEvent {
        val eventData = HashMap<String, String>()
        // Per-event data is added after common data, so a key present in both keeps the event's
        // value. Pairs with a null value are left out; for example, a null ERROR_REASON never
        // reaches eventData.
        getCommonData().plus(data).forEach { (key, value) -> value?.let { eventData[key] = it } }
        // Falls back to the core's context when init has not run.
        val appContext = context ?: DSMCore.getInstance().context
        return DSMTelemetryEvent(
            DSMClientContext(environment?.environment, environment?.site, getAppName()),
            category,
            event,
            getEventType(),
            eventData,
            DSMUtils.getAppVersion(appContext),
            traceToken
        )
    }

    /**
     * Data sent with every event: the account, app, device and network.
     */
    private fun getCommonData(): Map<String, String?> {
        // Throws DSMCoreException when the core is not initialized, so every cache call needs
        // DSMCore.init first.
        val core = DSMCore.getInstance()
        val appContext = context ?: core.context
        val networkUtils = DSMNetworkUtils.getInstance()
        // Taken once, so connectivity, type, speeds and signal level all describe the same moment.
        val network = networkUtils.getNetworkAndAvailability()
        return mapOf(
            DSMTelemetryConstants.SITE_KEY to environment?.site,
            DSMTelemetryConstants.PACKAGE_NAME_KEY to DSMUtils.getPackageName(appContext),
            DSMTelemetryConstants.ACCOUNT_ID_KEY to core.accountId,
            DSMTelemetryConstants.ACCOUNT_NAME_KEY to core.accountName,
            DSMTelemetryConstants.TIME_OF_EVENT to System.currentTimeMillis().toString(),
            DSMTelemetryConstants.LOCALE to Locale.getDefault().toString(),
            DSMTelemetryConstants.INTEGRATOR_KEY to core.integratorKey,
            DSMTelemetryConstants.SDK_VERSION_KEY to DSMUtils.getSDKVersion(),
            DSMTelemetryConstants.DEVICE_KEY to DSMUtils.getDeviceName(),
            DSMTelemetryConstants.ANDROID_VERSION_KEY to DSMUtils.getAndroidVersion(),
            DSMTelemetryConstants.CONNECTIVITY_KEY to if (network.available) {
                // Chosen from the snapshot's available flag: true gives the online value, false
                // the offline one.
                DSMTelemetryConstants.CONNECTIVITY_VAL_ONLINE
            } else {
                DSMTelemetryConstants.CONNECTIVITY_VAL_OFFLINE
            },
            DSMTelemetryConstants.NETWORK_MODE to network.type,
            DSMTelemetryConstants.SUB_NETWORK_MODE to network.subType,
            DSMTelemetryConstants.SIGNAL_LEVEL to networkUtils.getSignalLevel(appContext, network).toString(),
            DSMTelemetryConstants.IS_FAST_NETWORK_CONNECTION to network.isFastConnection.toString(),
            DSMTelemetryConstants.DOWNSTREAM_LINK_SPEED_KBPS to network.downStreamLinkSpeedInKbps.toString(),
            DSMTelemetryConstants.UPSTREAM_LINK_SPEED_KBPS to network.upStreamLinkSpeedInKbps.toString()
        )
    }

    companion object {
        val TAG: String = DSMTelemetryDelegate::class.java.simpleName
        private const val APP_NAME = "AndroidSDK"
        private const val WORKER_INTERVAL_MINUTES = 15L
    }
}
