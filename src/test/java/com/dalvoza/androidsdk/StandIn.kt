package com.dalvoza.androidsdk

import android.content.Context
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.network.model.DSMNetworkConfig
import com.dalvoza.androidsdk.core.telemetry.DSMTelemetryDelegate
import com.dalvoza.androidsdk.core.telemetry.DSMTelemetryEnvironment
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryConfig
import com.dalvoza.standin.AndroidKeyStoreStandIn
import com.dalvoza.standin.ESignServer
import com.dalvoza.standin.RestAccount
import io.reactivex.Single
import org.robolectric.RuntimeEnvironment

/**
 * Test helper: starts the server stand-in (stubs/test) with one user and account, and points the SDK at it by its
 * settings: the account server through DSMCore's network config, telemetry through the telemetry environment's
 * server URL. The REST base comes from userinfo's base_uri once the user has logged in.
 */
class StandIn : AutoCloseable {
    val context: Context = RuntimeEnvironment.getApplication()
    val server = ESignServer(INTEGRATOR_KEY, "Ann Smith", "ann@example.com")
    val accountId: String = server.addAccount("Acme", true)
    val account: RestAccount get() = server.account(accountId)

    init {
        AndroidKeyStoreStandIn.install()
        DSMCore.init(
            context = context,
            integratorKey = INTEGRATOR_KEY,
            telemetryConfig = DSMTelemetryConfig(INSTRUMENTATION_KEY, DSMTelemetryEnvironment.DEMO_ENVIRONMENT),
            networkConfig = DSMNetworkConfig(accountServerBaseUrl = server.url(), "https://demo.docusign.net/restapi/"),
            redirectUri = "app://callback",
            clientSecret = null,
            oauthClientId = null,
        )
        DSMTelemetryEnvironment.DEMO_ENVIRONMENT.kazmonServerBaseUrl = server.url()
        DSMCore.instance.telemetryDelegate = object : DSMTelemetryDelegate() {
            override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> = Single.just(true)
        }
    }

    override fun close() = server.close()

    companion object {
        const val INTEGRATOR_KEY = "stand-in-integrator-key"
        const val INSTRUMENTATION_KEY = "stand-in-instrumentation-key"
    }
}
