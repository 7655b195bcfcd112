package com.dalvoza.androidsdk.ui

import android.os.Looper
import android.webkit.WebView
import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.db.DocuSignSdkDb
import com.dalvoza.androidsdk.domain.db.repository.EnvelopeRepository
import com.dalvoza.androidsdk.domain.dto.EnvelopeDto
import com.dalvoza.androidsdk.domain.models.EnvelopeFilter
import com.dalvoza.androidsdk.domain.rest.service.EnvelopeService
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSOnlineSigningListener
import com.dalvoza.androidsdk.ui.activities.OnlineSigningActivity
import com.dalvoza.androidsdk.ui.fragments.OnlineSigningFragment
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnlineSigningActivityTest {

    private val standIn = StandIn()
    private val events = mutableListOf<String>()
    private lateinit var envelopeId: String

    @Before
    fun setUp() {
        // a fresh database for this test's app: DSMDomain keeps the first one it opens
        DSMDomain::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        DocuSignSdkDb.setInstance(null)
        val domain = DSMDomain.init(standIn.context)
        DSMCore.instance.docuSignBaseDb = domain.docusignDb
        domain.onlineSigningListener = object : DSOnlineSigningListener {
            override fun onStart(envelopeId: String) { events += "start" }
            override fun onSuccess(envelopeId: String) { events += "success" }
            override fun onCancel(envelopeId: String, recipientId: String) { events += "cancel $recipientId" }
            override fun onError(envelopeId: String?, exception: DSSigningException) { events += "error ${exception.message}" }
            override fun onRecipientSigningSuccess(envelopeId: String, recipientId: String) { events += "signed $recipientId" }
            override fun onRecipientSigningError(envelopeId: String, recipientId: String, exception: DSSigningException) {}
        }
        val templateId = standIn.addTemplate("NDA")
        standIn.login()
        envelopeId = standIn.sendEnvelopeFromTemplate(templateId)
    }

    @After
    fun tearDown() {
        standIn.close()
        DSMDomain.getInstance().docusignDb?.close()
        DocuSignSdkDb.setInstance(null)
    }

    /** Runs the main looper until [done], while the io scheduler works. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; events: $events" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Caches the server envelope and starts its signing screen, as DSSigningDelegate.signOnline does. */
    private fun startSigning(): Pair<OnlineSigningActivity, WebView> {
        val envelope = EnvelopeService().getEnvelope(standIn.accountId, envelopeId, EnvelopeFilter(true, true, true))
            .subscribeOn(Schedulers.io()).blockingGet()
        val localId = EnvelopeRepository().cacheEnvelopeFromApiSingle(EnvelopeDto().buildEnvelopeFomApi(envelope))!!
            .subscribeOn(Schedulers.io()).blockingGet()
        val intent = OnlineSigningActivity.getIntent(standIn.context, localId, true)
        val activity = Robolectric.buildActivity(OnlineSigningActivity::class.java, intent).setup().get()
        idleUntil { activity.supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG)?.view != null }
        val fragment = activity.supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG)!!
        return activity to fragment.requireView().findViewById(R.id.ds_online_signing_web_view)
    }

    @Test
    fun signsAnEnvelopeSentFromATemplateInTheRecipientView() {
        val (activity, webView) = startSigning()
        val signingUrl = shadowOf(webView).lastLoadedUrl
        assertTrue(signingUrl, signingUrl.startsWith(standIn.server.url() + "signing/"))

        // the WebView's part: the signing page signs and redirects to the return URL the SDK asked for
        val client = OkHttpClient.Builder().followRedirects(false).build()
        val returnUrl = client.newCall(Request.Builder().url(signingUrl).build()).execute().use { it.header("Location")!! }
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, returnUrl))
        idleUntil { activity.isFinishing }

        assertEquals(listOf("start", "signed 1", "success"), events)
        assertEquals("completed", standIn.account.envelope(envelopeId)["status"].asString)
    }
}
