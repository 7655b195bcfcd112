package com.dalvoza.androidsdk.core.telemetry.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.telemetry.db.repository.TelemetryRepository
import com.dalvoza.androidsdk.core.telemetry.rest.service.TelemetryService
import com.dalvoza.androidsdk.core.util.CoreConstants.TELEMETRY_INSTRUMENTATION_KEY
import com.dalvoza.androidsdk.core.util.CoreConstants.TELEMETRY_IS_APP_EVENT
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.Generated
import io.reactivex.Completable
import io.reactivex.Single

@Generated
class TelemetryWorker(context: Context, workerParameters: WorkerParameters) :
    RxWorker(context, workerParameters) {

    companion object {
        const val TELEMETRY_WORKER_ID = "TELEMETRY_WORKER_ID"
        private val TAG = TelemetryWorker::class.java.simpleName
    }

    override fun createWork(): Single<Result> {
        return Single.create { emitter ->
            try {
                val dao = DSMCore.getInstance().docuSignBaseDb?.telemetryEventDao()
                dao?.let {
                    val instrumentationKey = inputData.getString(TELEMETRY_INSTRUMENTATION_KEY)
                    val isAppEvent = inputData.getBoolean(TELEMETRY_IS_APP_EVENT, false)
                    val repository = TelemetryRepository(dao, isAppEvent)

                    // Events are sent and deleted in batches of 20
                    val batchEventsSingle = repository.getBatchEventsSingle(20)
                    batchEventsSingle.flatMapCompletable {
                        if (it.isEmpty()) {
                            DSMLog.d(TAG, "Telemetry Events not found")
                            emitter.onSuccess(Result.success())
                            Completable.complete()
                        } else {
                            val telemetryService =
                                TelemetryService()
                            telemetryService.sendTelemetry(
                                telemetryService.getHeaders(instrumentationKey), telemetryService.getBody(it)
                            )
                        }

                    }
                        .doOnComplete {
                            repository.deleteBatchEventsCompletable(20).subscribe({
                                emitter.onSuccess(Result.success())
                            }, { exception ->
                                DSMLog.e(TAG, exception)
                                emitter.onError(exception) })
                        }.subscribe({}, {
                            DSMLog.e(TAG, it)
                            emitter.onError(it) })
                }
            } catch (exception: Exception) {
                DSMLog.e(TAG, exception)
                emitter.onError(exception)
            }
        }
    }
}
