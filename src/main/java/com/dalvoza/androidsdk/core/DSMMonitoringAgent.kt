package com.dalvoza.androidsdk.core

import android.content.Context
import com.dalvoza.androidsdk.core.telemetry.models.TelemetryEventCategory
import com.dalvoza.androidsdk.core.telemetry.models.TelemetryEventDataModel
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Performance monitoring: when it is enabled, times each public SDK call between [preProcess] and [postProcess]
 * and caches the duration as a performance telemetry event.
 */
class DSMMonitoringAgent internal constructor(private val context: Context) {

    private class Process(val className: String?, val methodName: String?, val startTime: Long)

    private val processes = ConcurrentHashMap<Long, Process>()
    private val lastId = AtomicLong()

    /**
     * Starts timing a call.
     *
     * @return the id to hand to [postProcess], or null when performance monitoring is disabled
     */
    fun preProcess(className: String?, methodName: String?): Long? {
        if (!DSISharedPreferences(context).enablePerformanceMonitoring) {
            return null
        }
        val performanceId = lastId.incrementAndGet()
        processes[performanceId] = Process(className, methodName, System.currentTimeMillis())
        return performanceId
    }

    /**
     * Ends timing the call of [performanceId] and caches its event; a second call for the same id does nothing.
     */
    fun postProcess(performanceId: Long?) {
        val process = performanceId?.let { processes.remove(it) } ?: return
        val endTime = System.currentTimeMillis()
        val data = HashMap<String, String?>()
        data[TelemetryEventDataModel.API_NAME] = "${process.className}.${process.methodName}"
        data[TelemetryEventDataModel.START_TIME] = process.startTime.toString()
        data[TelemetryEventDataModel.END_TIME] = endTime.toString()
        data[TelemetryEventDataModel.DURATION] = (endTime - process.startTime).toString()
        DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(
            TelemetryEventCategory.PERFORMANCE_MONITORING.category,
            TelemetryEventCategory.PERFORMANCE_MONITORING.event,
            data
        )
    }
}
