package com.dalvoza.androidsdk.offline

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dalvoza.androidsdk.core.network.model.DSMNetworkConfig
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryConfig
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.core.util.Generated
import com.dalvoza.androidsdk.exceptions.DocuSignNotInitializedException
import com.pdftron.common.PDFNetException
import com.pdftron.pdf.PDFNet

@Generated
class DSMOfflineDelegate {
    private lateinit var integratorKey: String
    internal lateinit var applicationContext: Context
    private lateinit var telemetryConfig: DSMTelemetryConfig
    private lateinit var networkConfig: DSMNetworkConfig

    companion object {
        private val TAG = DSMOfflineDelegate::class.java.simpleName

        @Volatile
        private var sharedInstance: DSMOfflineDelegate? = null

        @JvmStatic
        @Throws(DocuSignNotInitializedException::class)
        fun getInstance() : DSMOfflineDelegate {
            return sharedInstance ?: throw DocuSignNotInitializedException(
                    "tried to get DocuSign instance without calling init(). Please call the DocuSign.init() method first."
            )
        }

        @JvmStatic
        fun initPDFTron(context: Context,
                        integratorKey: String?,
                        telemetryConfig: DSMTelemetryConfig,
                        networkConfig: DSMNetworkConfig): DSMOfflineDelegate {
            return synchronized(this) {
                DSMOfflineDelegate().also {
                    sharedInstance = it
                    it.applicationContext = context
                    it.integratorKey = integratorKey ?: ""
                    it.telemetryConfig = telemetryConfig
                    it.networkConfig = networkConfig
                }.also { it.applicationContext = context }
                        .also { it.initPDFTron(context) }
            }
        }

        @VisibleForTesting
        @JvmStatic
        fun setInstance(instance: DSMOfflineDelegate?) {
            sharedInstance = instance
        }
    }

    internal fun initPDFTron(context: Context) {
        try {
            val decoded: String = DSMUtils.decode("==AMzcTLhRTOtEzM00iM0QTLzMTNtUDN30SO0gTLmNzNtE2M40yMzUTLzMzMtM2M00SNzUTL4MDOtYDN10iZzkTL1QTMtMDN20iN0cTLjNDNtEzM10SY0gTLyMjNtYzM00yY0gTLmNzNtEzM00iNzcTLwQDNtEzM40iMzITL3MzNtEDNz0yN0ITL3QzMtQDN10SM0cTLzMjMtUzM00CNzITL3MzNtUzMz0iYzMTLxMjNtYDN30SZ0gTLwQjMtcDN20CNzITLhNjMtMzM20CZ0gTLxQzNtUzM30SMzYTL1MjNtQDNy0CNzUTL1MTNtYzM10SNzETLzMjNtQzMz0yMzQTLwMDOtAzM20iZzUTLxIDOtUzMz0iNzYTLxMjMtUzM10iMzMTLwMjMtYzM20CMzITLmJzNtYTN10SN0gTL3QjNtgzMy0CN1QTL1UzNtUDN00yY0UTLjNjNtQ2M30iN2MTL1YTOtEjN40SM2MTLjZzMtIGN20yNycTLhZDNtMjN00SZ2cTL3UDNtEmN10yN0QTLzMDOtYmN00CO2YTLlRzNtYjM20yY2ITL0YzMtAjN50CN1cTLjdTOtQjN30SZ2ETL2QjMtU2M00yY0ETL2QzMtMGNz0SOzMTLmJjNtUjN40yY2MTL3YDNtkjM30SY2QTL0YzMtEjN40CN3cTLkdDOtUjN20iN2kTL3YzMtkjMx0yYyITLwYzMtkjN30iZ0YTLzIzMtUjM50SO2cTL0YzMtYmN20CN1cTL0cTMtcjN00iY2QTL2QjM")
            PDFNet.initialize(context, R.raw.pdfnet, decoded)
        } catch (e: PDFNetException) {
            DSMLog.e(TAG, "error initializing PDFTron library", e)
        }
    }
}
