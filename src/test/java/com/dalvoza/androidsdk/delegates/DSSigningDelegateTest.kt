/*
 * Checks under Robolectric that the signing delegate starts the right signing screens. Each test
 * logs in through standIn in setUp, makes one delegate call from a plain host Activity, then reads
 * the Intent that Activity was asked to start. The shared listener writes its outcome into the
 * fields signed and error. Every wait block turns a recorded error into an AssertionError, so a
 * failure shows at once instead of a wait for an Intent that never comes. The captive test also
 * builds the captive screen from the captured Intent, follows the signing page's redirect over
 * HTTP and hands the return URL to the WebView client.
 */
package com.dalvoza.androidsdk.delegates

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.R
import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.awaitMain
import com.dalvoza.androidsdk.domain.listeners.CacheEnvelopeListener
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSCaptiveSigningListener
import com.dalvoza.androidsdk.ui.activities.CaptiveSigningActivity
import com.dalvoza.androidsdk.ui.activities.OnlineSigningActivity
import com.dalvoza.androidsdk.ui.fragments.OnlineSigningFragment
import com.dalvoza.androidsdk.util.EnvelopeStatus
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DSSigningDelegateTest {
    private lateinit var standIn: StandIn
    private lateinit var delegate: DSSigningDelegate
    /**
     * Set by the shared listener's onError and checked inside each wait block, so a delegate error
     * fails the test.
     */
    private var error: DSSigningException? = null
    /**
     * Set by onSuccess to the signed envelope's ID; only the captive test waits for it.
     */
    private var signed: String? = null
    /** The app's screen that starts the signing */
    private val app: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /**
     * The delegate is taken from the SDK singleton only after loginDocuSign has run.
     */
    @Before
    fun setUp() {
        standIn = StandIn()
        standIn.loginDocuSign()
        delegate = DocuSign.getInstance().getSigningDelegate()
    }

    /**
     * Closes standIn after each test; the next setUp makes a new one.
     */
    @After
    fun tearDown() = standIn.close()

    @Test
    fun signOnlineStartsTheOnlineSigningScreen() {
        // The envelope is sent on the server from a template added for this test, so signOnline
        // gets an existing envelope ID.
        val envelopeId = standIn.sendEnvelopeFromTemplate(standIn.addTemplate("NDA"))

        delegate.signOnline(app, envelopeId, listener)

        val intent = startedActivity()
        // The Intent must name the online signing screen and carry the same ID under the
        // "EnvelopeId" extra.
        assertEquals(OnlineSigningActivity::class.java.name, intent.component!!.className)
        assertEquals(envelopeId, intent.getStringExtra("EnvelopeId"))
    }

    @Test
    fun createEnvelopeAndLaunchOnlineSigningSendsTheLocalEnvelopeAndRemovesItsCopy() {
        // a local envelope ready to be sent, cached on the device
        val local = standIn.composeEnvelope("Ann Smith", "ann@example.com").apply { status = EnvelopeStatus.SENT }
        // Holds the cached envelope's ID on success or the exception on error, and stays null
        // until the listener answers.
        var cached: Any? = null
        DocuSign.getInstance().getEnvelopeDelegate().cacheEnvelope(local, object : CacheEnvelopeListener {
            override fun onComplete(envelopeId: String) { cached = envelopeId }
            override fun onError(exception: DSEnvelopeException) { cached = exception }
        })
        // cacheEnvelope must report the envelope's own local ID before the delegate is asked to
        // send it.
        assertEquals(local.envelopeId, awaitMain { cached })

        delegate.createEnvelopeAndLaunchOnlineSigning(app, local.envelopeId, listener)

        val intent = startedActivity()
        assertEquals(OnlineSigningActivity::class.java.name, intent.component!!.className)
        // The ID in the Intent is looked up in standIn.account, and that envelope has status
        // "sent". So the local envelope went to the server, and the screen got the ID it has
        // there.
        assertEquals("sent", standIn.account.envelope(intent.getStringExtra("EnvelopeId"))["status"].asString)
        // After sending, the device cache no longer holds anything under the local ID.
        assertNull(standIn.cachedEnvelope(local.envelopeId))
    }

    @Test
    fun launchCaptiveSigningSignsTheEmbeddedRecipientInItsRecipientView() {
        // The same clientUserId is passed to launchCaptiveSigning and must come back in the
        // Intent.
        val envelopeId = sendCaptiveEnvelope("client-7")

        delegate.launchCaptiveSigning(app, envelopeId, "client-7", listener)

        val intent = startedActivity()
        assertEquals(CaptiveSigningActivity::class.java.name, intent.component!!.className)
        assertEquals(envelopeId, intent.getStringExtra("EnvelopeId"))
        assertEquals("client-7", intent.getStringExtra("ClientUserId"))

        // the recipient view loads; the signing page signs and returns to the SDK's return URL
        val activity = Robolectric.buildActivity(CaptiveSigningActivity::class.java, intent).setup().get()
        // Waits until the fragment tagged OnlineSigningFragment.TAG has a view, ending early with
        // the listener's error if one came.
        val webView = awaitMain {
            error?.let { throw AssertionError(it) }
            activity.supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG)?.view
        }.findViewById<WebView>(R.id.ds_online_signing_web_view)
        val signingUrl = shadowOf(webView).lastLoadedUrl
        // The WebView must have loaded a URL under the server's signing/ path.
        assertTrue(signingUrl, signingUrl.startsWith(standIn.server.url() + "signing/"))
        // Redirects are not followed, so the signing page's Location header can be read as the
        // return URL.
        val client = OkHttpClient.Builder().followRedirects(false).build()
        val returnUrl = client.newCall(Request.Builder().url(signingUrl).build()).execute().use { it.header("Location")!! }
        // The return URL is handed to the WebView client as a navigation; after that the listener
        // is expected to get onSuccess.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, returnUrl)

        // Waits for onSuccess with the same envelope ID, or fails with the reported error.
        assertEquals(envelopeId, awaitMain { error?.let { throw AssertionError(it) } ?: signed })
        assertNull(standIn.cachedEnvelope(envelopeId))
    }

    /**
     * Shared by all three tests; only onSuccess and onError record anything.
     */
    private val listener = object : DSCaptiveSigningListener {
        override fun onStart(envelopeId: String) {}
        override fun onSuccess(envelopeId: String) { signed = envelopeId }
        override fun onCancel(envelopeId: String, recipientId: String) {}
        override fun onError(envelopeId: String?, exception: DSSigningException) { error = exception }
        override fun onRecipientSigningSuccess(envelopeId: String, recipientId: String) {}
        override fun onRecipientSigningError(envelopeId: String, recipientId: String, exception: DSSigningException) {}
    }

    /**
     * nextStartedActivity on the host's shadow is null until the delegate starts a screen, so the
     * block repeats until then; a recorded error ends it with an AssertionError.
     */
    private fun startedActivity(): Intent = awaitMain {
        error?.let { throw AssertionError(it) }
        shadowOf(app).nextStartedActivity
    }

    /** Sends an envelope from a template to the user as an embedded (captive) recipient of the app. */
    private fun sendCaptiveEnvelope(clientUserId: String): String {
        // A template role carrying clientUserId, with status "sent", so the envelope goes out at
        // once.
        val body = """{"templateId":"${standIn.addTemplate("Lease")}","status":"sent","templateRoles":[{"roleName":"Signer",
            "name":"Ann Smith","email":"ann@example.com","clientUserId":"$clientUserId"}]}"""
        // Posts straight to the envelopes endpoint with the logged-in session's access token,
        // without going through the delegate.
        val request = Request.Builder().url(standIn.server.url() + "restapi/v2.1/accounts/${standIn.accountId}/envelopes")
            .header("Authorization", "Bearer " + AuthUtils.getAuthUser().authSession.accessToken)
            .post(body.toRequestBody("application/json".toMediaType())).build()
        // Returns the envelopeId field of the JSON reply; the body is read inside use, so the
        // response is closed afterwards.
        return OkHttpClient().newCall(request).execute().use {
            JsonParser.parseString(it.body!!.string()).asJsonObject["envelopeId"].asString
        }
    }
}
