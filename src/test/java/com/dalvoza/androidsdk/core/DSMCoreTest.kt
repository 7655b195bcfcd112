/*
 * Exercises the core's init with a fixed telemetry and network config, varying only the integrator
 * key. One test checks that DSMUtils and the core's accessors read back what init stored,
 * including the key inside the common REST authentication header. The other checks that a null key
 * makes init throw DSMCoreException.
 */
package com.dalvoza.androidsdk.core

import org.robolectric.RuntimeEnvironment
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.network.model.DSMNetworkConfig
import com.dalvoza.androidsdk.core.telemetry.DSMTelemetryEnvironment
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryConfig
import com.dalvoza.androidsdk.core.util.DSMUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DSMCoreTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Every argument except the integrator key is fixed, so each test's outcome depends only on
     * the key it passes.
     */
    private fun init(integratorKey: String?) = DSMCore.init(
        context = context,
        integratorKey = integratorKey,
        telemetryConfig = DSMTelemetryConfig("key", DSMTelemetryEnvironment.DEMO_ENVIRONMENT),
        networkConfig = DSMNetworkConfig(accountServerBaseUrl = "https://account-d.dalvoza.com/", "https://demo.docusign.net/restapi/"),
        redirectUri = "app://callback",
        clientSecret = null,
        oauthClientId = "client",
    )

    @Test
    fun initSetsUpWhatItsCallersRead() {
        init("IK-123")

        assertEquals("IK-123", DSMUtils.getIntegratorKey())
        assertEquals("https://demo.docusign.net/restapi/", DSMCore.instance.networkConfig.restBaseUrl)
        assertEquals(context, DSMCore.getInstance().context)
        // the app instance id is kept in the secure store: the same on every call
        assertNotNull(DSMCore.getInstance().secureStore)
        assertEquals(DSMUtils.getAppInstanceId(), DSMUtils.getAppInstanceId())
        val headers = DSMUtils.getCommonApiHeaders(context, "trace")
        // The key travels wrapped in an XML-like element inside the X-DocuSign-Authentication
        // header, so the check looks for the wrapped form.
        assertTrue(headers["X-DocuSign-Authentication"]!!.contains("<IntegratorKey>IK-123</IntegratorKey>"))
    }

    @Test(expected = DSMCoreException::class)
    fun initWithoutIntegratorKeyFails() {
        init(null)
    }
}
