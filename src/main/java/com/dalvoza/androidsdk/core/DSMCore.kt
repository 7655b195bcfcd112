/*
 * Holds the SDK's process-wide state in one instance: app context, integrator key, OAuth values,
 * telemetry and network config, the logged-in account, the telemetry delegate and the shared
 * database. init builds the instance and publishes it in a volatile field. instance and
 * getInstance read that field and throw DSMCoreException until init has run, so init must come
 * before any telemetry or monitoring call.
 */
package com.dalvoza.androidsdk.core

import android.content.Context
import android.os.Build
import com.dalvoza.androidsdk.core.db.DocuSignBaseDb
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.network.model.DSMNetworkConfig
import com.dalvoza.androidsdk.core.security.DSMSecureStore
import com.dalvoza.androidsdk.core.security.SecureStoreMarshmallowAndAbove
import com.dalvoza.androidsdk.core.telemetry.DSMTelemetryDelegate
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryConfig
import com.dalvoza.androidsdk.core.util.DSMLog

/**
 * The core of the SDK: the app's context and credentials, the servers, the logged in account, telemetry,
 * the secure store and the shared database. Set up once by [init].
 */
class DSMCore private constructor(
    val context: Context,
    val integratorKey: String,
    var telemetryConfig: DSMTelemetryConfig,
    var networkConfig: DSMNetworkConfig,
    val redirectUri: String?,
    val clientSecret: String?,
    val oauthClientId: String?
) {

    /**
     * Copied into each telemetry event's common data when that event is built, so a change reaches
     * only later events.
     */
    var accountId: String = ""

    var accountName: String = ""

    /**
     * Must be assigned before monitoring or telemetry runs; reading it earlier throws
     * UninitializedPropertyAccessException, for example in DSMMonitoringAgent.postProcess.
     */
    lateinit var telemetryDelegate: DSMTelemetryDelegate

    /**
     * While this is null, the delegate's cache, get and delete calls hand their listener a
     * DAO-not-found error.
     */
    var docuSignBaseDb: DocuSignBaseDb? = null

    /** Encrypts with a key of the Android KeyStore, which exists from Android M on. */
    val secureStore: DSMSecureStore? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) SecureStoreMarshmallowAndAbove.getInstance(context) else null

    /** Times the public calls when performance monitoring is enabled. */
    val monitoringAgent: DSMMonitoringAgent? = DSMMonitoringAgent(context)

    companion object {
        private val TAG = DSMCore::class.java.simpleName
        private const val INIT_ERROR =
            "Tried to get DSMCore instance without calling init(). Please call the DSMCore.init() method first."

        // Volatile so that a core published by init on one thread is seen by getInstance on
        // another.
        @Volatile
        private var core: DSMCore? = null

        @get:JvmName("instance")
        val instance: DSMCore
            get() = getInstance()

        @JvmStatic
        @Throws(DSMCoreException::class)
        fun init(
            context: Context,
            integratorKey: String?,
            telemetryConfig: DSMTelemetryConfig,
            networkConfig: DSMNetworkConfig,
            redirectUri: String?,
            clientSecret: String?,
            oauthClientId: String?
        ): DSMCore {
            // Rejects null and "", but a key made only of spaces passes.
            if (integratorKey.isNullOrEmpty()) {
                DSMLog.e(TAG, "Integrator key is empty")
                throw DSMCoreException(message = "Integrator key is empty")
            }
            // Keeps the application context when there is one, so the long-lived core holds no
            // Activity.
            val newCore = DSMCore(
                context.applicationContext ?: context, integratorKey, telemetryConfig, networkConfig,
                redirectUri, clientSecret, oauthClientId
            )
            // Each call replaces the previous core, so account fields, delegate and database set
            // on it are not carried over.
            core = newCore
            return newCore
        }

        @JvmStatic
        @Throws(DSMCoreException::class)
        fun getInstance(): DSMCore = core ?: throw DSMCoreException(message = INIT_ERROR)
    }
}
