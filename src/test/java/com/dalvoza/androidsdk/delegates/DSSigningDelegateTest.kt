package com.dalvoza.androidsdk.delegates

import android.app.Activity
import android.content.Intent
import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.awaitMain
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSCaptiveSigningListener
import com.dalvoza.androidsdk.ui.activities.CaptiveSigningActivity
import com.dalvoza.androidsdk.ui.activities.OnlineSigningActivity
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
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
    private var error: DSSigningException? = null
    /** The app's screen that starts the signing */
    private val app: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun setUp() {
        standIn = StandIn()
        standIn.loginDocuSign()
        delegate = DocuSign.getInstance().getSigningDelegate()
    }

    @After
    fun tearDown() = standIn.close()

    @Test
    fun signOnlineStartsTheOnlineSigningScreen() {
        val envelopeId = standIn.sendEnvelopeFromTemplate(standIn.addTemplate("NDA"))

        delegate.signOnline(app, envelopeId, listener)

        val intent = startedActivity()
        assertEquals(OnlineSigningActivity::class.java.name, intent.component!!.className)
        assertEquals(envelopeId, intent.getStringExtra("EnvelopeId"))
    }

    @Test
    fun launchCaptiveSigningStartsTheCaptiveSigningScreenForTheRecipient() {
        val envelopeId = sendCaptiveEnvelope("client-7")

        delegate.launchCaptiveSigning(app, envelopeId, "client-7", listener)

        val intent = startedActivity()
        assertEquals(CaptiveSigningActivity::class.java.name, intent.component!!.className)
        assertEquals(envelopeId, intent.getStringExtra("EnvelopeId"))
        assertEquals("client-7", intent.getStringExtra("ClientUserId"))
    }

    private val listener = object : DSCaptiveSigningListener {
        override fun onStart(envelopeId: String) {}
        override fun onSuccess(envelopeId: String) {}
        override fun onCancel(envelopeId: String, recipientId: String) {}
        override fun onError(envelopeId: String?, exception: DSSigningException) { error = exception }
        override fun onRecipientSigningSuccess(envelopeId: String, recipientId: String) {}
        override fun onRecipientSigningError(envelopeId: String, recipientId: String, exception: DSSigningException) {}
    }

    private fun startedActivity(): Intent = awaitMain {
        error?.let { throw AssertionError(it) }
        shadowOf(app).nextStartedActivity
    }

    /** Sends an envelope from a template to the user as an embedded (captive) recipient of the app. */
    private fun sendCaptiveEnvelope(clientUserId: String): String {
        val body = """{"templateId":"${standIn.addTemplate("Lease")}","status":"sent","templateRoles":[{"roleName":"Signer",
            "name":"Ann Smith","email":"ann@example.com","clientUserId":"$clientUserId"}]}"""
        val request = Request.Builder().url(standIn.server.url() + "restapi/v2.1/accounts/${standIn.accountId}/envelopes")
            .header("Authorization", "Bearer " + AuthUtils.getAuthUser().authSession.accessToken)
            .post(body.toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(request).execute().use {
            JsonParser.parseString(it.body!!.string()).asJsonObject["envelopeId"].asString
        }
    }
}
