/*
 * Runs CaptiveSigningActivity under Robolectric and checks that its OnlineSigningFragment loads
 * the signing URL into a WebView. It also checks that a returned URL carrying an event is
 * intercepted, reported to the captive signing listener, and ends the activity. setUp initializes
 * DSMCore with demo telemetry and network settings, replaces the telemetry delegate, and registers
 * a listener on DSMDomain that records each callback as a string in events. Each test builds the
 * activity from CaptiveSigningActivity.getIntent, idles the main looper, then drives the
 * WebViewClient through Robolectric's shadow.
 */
package com.dalvoza.androidsdk.ui

import android.os.Looper
import android.webkit.WebView
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.network.model.DSMNetworkConfig
import com.dalvoza.androidsdk.core.telemetry.DSMTelemetryDelegate
import com.dalvoza.androidsdk.core.telemetry.DSMTelemetryEnvironment
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryConfig
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSCaptiveSigningListener
import com.dalvoza.androidsdk.ui.activities.CaptiveSigningActivity
import com.dalvoza.androidsdk.ui.fragments.OnlineSigningFragment
import com.dalvoza.standin.AndroidKeyStoreStandIn
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CaptiveSigningActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Tests compare this to the exact list of expected callbacks, so any extra or missing call
     * fails them.
     */
    private val events = mutableListOf<String>()

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        DSMCore.init(
            context, "IK", DSMTelemetryConfig("key", DSMTelemetryEnvironment.DEMO_ENVIRONMENT),
            DSMNetworkConfig("https://account-d.dalvoza.com/", "https://demo.dalvoza.net/restapi/"),
            "app://callback", null, null
        )
        // The delegate always reports the token or password as valid.
        DSMCore.instance.telemetryDelegate = object : DSMTelemetryDelegate() {
            override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> = Single.just(true)
        }
        // Only onSuccess, onCancel and onError record anything; the other callbacks do nothing.
        DSMDomain.init(context).captiveSigningListener = object : DSCaptiveSigningListener {
            override fun onStart(envelopeId: String) {}
            override fun onSuccess(envelopeId: String) { events += "success $envelopeId" }
            override fun onCancel(envelopeId: String, recipientId: String) { events += "cancel $envelopeId" }
            override fun onError(envelopeId: String?, exception: DSSigningException) { events += "error ${exception.message}" }
            override fun onRecipientSigningSuccess(envelopeId: String, recipientId: String) {}
            override fun onRecipientSigningError(envelopeId: String, recipientId: String, exception: DSSigningException) {}
        }
    }

    @Test
    fun loadsTheSigningUrlAndFinishesOnTheSigningCompleteReturn() {
        val url = "https://demo.dalvoza.net/Signing/StartInSession.aspx?t=token"
        val intent = CaptiveSigningActivity.getIntent(context, "env-1", "client-1", "1", url)
        val activity = Robolectric.buildActivity(CaptiveSigningActivity::class.java, intent).setup().get()
        // Idling runs the work the activity posted before the fragment and its WebView are read.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG) as OnlineSigningFragment
        val webView = fragment.requireView().findViewById<WebView>(R.id.ds_online_signing_web_view)
        // The shadow records the last URL passed to loadUrl, which must be the one given in the
        // intent.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        // the signing page returns to the return URL the SDK asked for
        val overridden = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://docusign/?event=signing_complete")
        // Idled again so any work posted while handling the return has run before the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        // true means the client consumed the return URL instead of letting the WebView load it.
        assertTrue(overridden)
        // Exactly one callback arrives, with the envelope id given in the intent.
        assertEquals(listOf("success env-1"), events)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aCancelReturnCancelsTheSigning() {
        val intent = CaptiveSigningActivity.getIntent(context, "env-1", "client-1", "1", "https://demo.dalvoza.net/Signing")
        val activity = Robolectric.buildActivity(CaptiveSigningActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG) as OnlineSigningFragment
        val webView = fragment.requireView().findViewById<WebView>(R.id.ds_online_signing_web_view)

        // The cancel is reported with the intent's envelope id, and unlike the success case it is
        // checked without idling the looper again.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://docusign/?event=cancel")

        assertEquals(listOf("cancel env-1"), events)
        assertTrue(activity.isFinishing)
    }
}
