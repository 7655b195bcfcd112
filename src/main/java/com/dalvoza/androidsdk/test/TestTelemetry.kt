/*
 * Builds one sample telemetry event and hands it to the SDK's telemetry delegate for caching,
 * reporting the outcome only through log messages. It acts only when the context belongs to the
 * sample app's package. Any other caller gets an error log, and nothing is cached.
 */
package com.dalvoza.androidsdk.test

import android.content.Context

import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.telemetry.exceptions.DSMTelemetryException
import com.dalvoza.androidsdk.core.telemetry.listeners.DSMCacheEventListener
import com.dalvoza.androidsdk.core.telemetry.models.DSMClientContext
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryEvent
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.exceptions.DocuSignNotInitializedException

/**
 * Test Telemetry class for caching sample telemetry events.
 */
class TestTelemetry {
    companion object {
        const val SAMPLE_APP_PACKAGE_NAME = "com.dalvoza.sampleapp"
        internal val TAG = TestTelemetry::class.java.simpleName
    }

    @Throws(DSMCoreException::class, DocuSignNotInitializedException::class)
    fun cacheTelemetryEvent(context: Context) {

        // check package name
        if(context.packageName != SAMPLE_APP_PACKAGE_NAME) {
            DSMLog.e(TAG, "Api is not supported")
            return
        }

        val telemetryDelegate = DocuSign.getInstance().getTelemetryDelegate()

        val eventData = HashMap<String, String>()
        // A fixed two-entry payload, so every cached sample event carries the same data.
        eventData["a"] = "Test data a"
        eventData["b"] = "Test data b"

        // If the delegate has no environment, the environment and site passed here are both null.
        val clientContext =
            DSMClientContext(
                telemetryDelegate.environment?.environment,
                telemetryDelegate.environment?.site,
                telemetryDelegate.getApplication()
            )
        val eventToCache =
            DSMTelemetryEvent(
                clientContext,
                "Android SDK Authentication",
                "authentication",
                "DocuSign.Monitoring.AndroidSDKEvent",
                eventData,
                "1.0",
                "testBatchTraceToken"
            )

        // The result arrives only through these callbacks, which just log it; nothing is returned
        // to the caller.
        telemetryDelegate.cacheEvent(eventToCache, object : DSMCacheEventListener {
            override fun onSuccess(eventId: String) {
                DSMLog.d(TAG, "Telemetry caching event successful")
            }

            override fun onError(exception: DSMTelemetryException) {
                DSMLog.e(TAG, exception)
            }
        })

    }

}
