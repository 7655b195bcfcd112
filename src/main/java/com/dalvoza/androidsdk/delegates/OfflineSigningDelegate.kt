/*
 * Starts an offline module that is found only by class name at runtime. initPDFTron looks up a
 * method named initPDFTron on that class and invokes it; any failure is logged and not passed on.
 * The two launch methods load an activity class by name and create an instance of it only to get
 * its Class. They then start that activity with an Intent that carries extras. Failures in offline
 * signing become a DSException, while failures in preview are only logged.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context
import android.content.Intent

import com.dalvoza.androidsdk.core.network.model.DSMNetworkConfig
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryConfig
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.exceptions.DSException

class OfflineSigningDelegate : DSBaseDelegate() {

    companion object {
        private val TAG = OfflineSigningDelegate::class.java.simpleName

        const val OFFLINE_COMPONENT_CLASS = "com.dalvoza.androidsdk.offline.DSMOfflineDelegate"
    }

    /**
     * pdfTronKey may be null and is passed on unchanged, together with the telemetry and network
     * configs, as the method's arguments.
     */
    fun initPDFTron(context: Context, pdfTronKey: String?, telemetryConfig: DSMTelemetryConfig, networkConfig: DSMNetworkConfig) {
        try {
            // The offline module is looked up by name; the method is invoked with the class as receiver
            val clazz = Class.forName(OFFLINE_COMPONENT_CLASS)
            // first throws NoSuchElementException when no public method has this name, and the
            // catch below turns that into an info log.
            clazz.methods.first { it.name == "initPDFTron" }
                    ?.invoke(clazz, context, pdfTronKey, telemetryConfig, networkConfig)
        } catch (e: Exception) {
            DSMLog.i(TAG, "Error while instantiating PDFTron Library")
        }
    }

    @Throws(DSException::class)
    fun launchOfflineSigningFromSigningDelegate(context: Context, envelopeId: String, startTime: Long) {
        try {
            val className = "com.dalvoza.androidsdk.offline.ui.activities.OfflineSigningActivity"
            // newInstance builds an instance that is used only for its javaClass, the Intent
            // target; a missing class or no accessible no-arg constructor throws, which the catch
            // below handles.
            val activity = Class.forName(className).newInstance()
            activity?.let {
                val intent = Intent(context, it.javaClass)
                // The envelope id and start time are sent as extras named "EnvelopeId" and
                // "OfflineSigningStartTime".
                intent.putExtra("EnvelopeId", envelopeId)
                intent.putExtra("OfflineSigningStartTime", startTime)
                context.startActivity(intent)
            } ?: run {
                DSMLog.e(TAG, "Cannot launch Offline Signing")
                throw DSException(message = "Cannot launch Offline Signing")
            }
        } catch (e: Exception) {
            DSMLog.e(TAG, "Error while launching OfflineSigningActivity ${e.message}")
            throw DSException(message = "Cannot launch Offline Signing")
        }
    }

    /**
     * Unlike offline signing, a failure here is only logged, so the caller gets no exception when
     * the preview does not open.
     */
    fun launchDocumentPreview(context: Context, fileUri: String) {
        try {
            val className = "com.dalvoza.androidsdk.offline.ui.activities.DocumentPreviewActivity"
            val activity = Class.forName(className).newInstance()
            activity?.let {
                val intent = Intent(context, it.javaClass)
                intent.putExtra("FilePath", fileUri)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            DSMLog.i(TAG, "Error while launching Document Preview ${e.message}")
        }
    }
}
