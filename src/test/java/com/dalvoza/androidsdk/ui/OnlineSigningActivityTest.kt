/*
 * Drives the online signing flow end to end under Robolectric. Before each test, setUp initialises
 * the SDK against the standIn server, logs in and sends an envelope from a template. startSigning
 * then launches OnlineSigningActivity from the intent that signOnline fires. The listener records
 * each callback as a string in events, so tests can assert the exact order of notifications.
 * Helpers post the signing page's messages through the WebView's JavaScript bridge, then use
 * awaitMain with lambdas that return null until the expected fragment or state appears. tearDown
 * closes the server and the SDK database and clears the database singleton.
 */
package com.dalvoza.androidsdk.ui

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.awaitMain
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.db.DocuSignSdkDb
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSOnlineSigningListener
import com.dalvoza.androidsdk.ui.activities.ConsumerDisclosureActivity
import com.dalvoza.androidsdk.ui.activities.OnlineSigningActivity
import com.dalvoza.androidsdk.ui.fragments.ConfirmSignerDialogFragment
import com.dalvoza.androidsdk.ui.fragments.DeclineToSignDialogFragment
import com.dalvoza.androidsdk.ui.fragments.OnlineSigningApiFragment
import com.dalvoza.androidsdk.ui.fragments.OnlineSigningFragment
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class OnlineSigningActivityTest {

    private val standIn = StandIn()
    /**
     * Ordered log of listener callbacks: a fixed word, plus the recipient id for cancel and signed
     * (for example "cancel 1"), or the exception message for error.
     */
    private val events = mutableListOf<String>()
    private lateinit var envelopeId: String
    /**
     * Assigned only in startSigning, so the tests that pause, resume or recreate the screen must
     * call startSigning first.
     */
    private lateinit var controller: ActivityController<OnlineSigningActivity>

    private val listener = object : DSOnlineSigningListener {
        override fun onStart(envelopeId: String) { events += "start" }
        override fun onSuccess(envelopeId: String) { events += "success" }
        override fun onCancel(envelopeId: String, recipientId: String) { events += "cancel $recipientId" }
        override fun onError(envelopeId: String?, exception: DSSigningException) { events += "error ${exception.message}" }
        override fun onRecipientSigningSuccess(envelopeId: String, recipientId: String) { events += "signed $recipientId" }
        // Records nothing, so per-recipient errors never show up in events.
        override fun onRecipientSigningError(envelopeId: String, recipientId: String, exception: DSSigningException) {}
    }

    @Before
    fun setUp() {
        standIn.initDocuSign()
        val templateId = standIn.addTemplate("NDA")
        standIn.login()
        // Every test signs this envelope, which belongs to the logged-in account.
        envelopeId = standIn.sendEnvelopeFromTemplate(templateId)
    }

    @After
    fun tearDown() {
        standIn.close()
        // The safe call skips closing when no database was opened during the test.
        DSMDomain.getInstance().docusignDb?.close()
        // Clearing the singleton keeps the next test from picking up the database instance closed
        // just above.
        DocuSignSdkDb.setInstance(null)
    }

    /** Signs the server envelope online as an app does, and starts the signing screen that the SDK asks for. */
    private fun startSigning(): Pair<OnlineSigningActivity, WebView> {
        // A plain Activity acts as the calling app; setup() brings it to resumed so it can start
        // other activities.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DocuSign.getInstance().getSigningDelegate().signOnline(host, envelopeId, listener)
        // The launch intent may only be recorded after main-looper work, so it is polled instead
        // of read once.
        val intent = awaitMain { shadowOf(host).nextStartedActivity }
        controller = Robolectric.buildActivity(OnlineSigningActivity::class.java, intent)
        val activity = controller.setup().get()
        // The signing fragment is added after setup, so the test waits until it exists and has a
        // view; the WebView is then looked up inside that view.
        val fragment = awaitMain { activity.supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG)?.view }
        return activity to fragment.findViewById(R.id.ds_online_signing_web_view)
    }

    @Test
    fun signsAnEnvelopeSentFromATemplateInTheRecipientView() {
        // DOM storage is enabled before startSigning so the setting is in place when the WebView
        // is configured; the unaccepted-disclosure test checks that the default is off.
        DocuSign.getInstance().getCustomSettingsDelegate().enableDomStorage(standIn.context, true)
        val (activity, webView) = startSigning()
        assertTrue(webView.settings.domStorageEnabled)
        val signingUrl = shadowOf(webView).lastLoadedUrl
        // The URL is passed as the assertion message, so a failure prints the URL that was
        // actually loaded.
        assertTrue(signingUrl, signingUrl.startsWith(standIn.server.url() + "signing/"))

        // the WebView's part: the signing page signs and redirects to the return URL the SDK asked for
        val client = OkHttpClient.Builder().followRedirects(false).build()
        // Redirects are off, so the return URL is read from the Location header instead of being
        // followed; the !! fails the test if the signing page gives no redirect.
        val returnUrl = client.newCall(Request.Builder().url(signingUrl).build()).execute().use { it.header("Location")!! }
        // The return URL is handed to the WebView client as if the page had navigated there; true
        // means the SDK intercepts it instead of loading it.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, returnUrl))
        // The activity finishes only after the completion work runs, so the test waits for
        // isFinishing.
        awaitMain { activity.isFinishing.takeIf { it } }

        // Recipient 1 is reported signed before the envelope-level success.
        assertEquals(listOf("start", "signed 1", "success"), events)
        // The server's own record confirms that the envelope reached completed.
        assertEquals("completed", standIn.account.envelope(envelopeId)["status"].asString)
    }

    /** The signing page's bridge to the SDK, through which the page posts its events. */
    private fun signingPage(webView: WebView) =
        shadowOf(webView).getJavascriptInterface(OnlineSigningApiFragment.SIGNING_API_BRIDGE) as OnlineSigningApiFragment

    /** The signing page asks for the signer's consent to the account's disclosure; the consent dialog shows it. */
    private fun askConsent(activity: OnlineSigningActivity, webView: WebView): ConfirmSignerDialogFragment {
        val disclosure = standIn.account.consumerDisclosure()
        // The message fields are built from the account's disclosure, so the dialog shows what the
        // server holds.
        val data = JsonObject().apply {
            addProperty("senderName", "Ann Smith")
            addProperty("senderCompany", disclosure["companyName"].asString)
            addProperty("esignAgreement", disclosure["esignAgreement"].asString)
            addProperty("accountEsignId", disclosure["accountEsignId"].asString)
        }
        signingPage(webView).postMessage("consumerDisclosure", data.toString())
        // The dialog can exist before its text is bound, so the test waits until the agree
        // statement is non-empty.
        return awaitMain {
            (activity.supportFragmentManager.findFragmentByTag(ConfirmSignerDialogFragment.TAG) as ConfirmSignerDialogFragment?)
                ?.takeIf { it.view?.findViewById<TextView>(R.id.ds_confirm_signer_agree_statement_text_view)?.text?.isNotEmpty() == true }
        }
    }

    @Test
    fun theDisclosureIsShownAndAcceptingItGoesOnWithTheSigning() {
        val (activity, webView) = startSigning()
        val consent = askConsent(activity, webView).requireView()
        // The statement must carry the company name taken from the disclosure.
        assertTrue(consent.findViewById<TextView>(R.id.ds_confirm_signer_agree_statement_text_view).text.contains("Acme"))

        consent.findViewById<View>(R.id.confirm_signer_consumer_disclosure_text_view).performClick()
        // Robolectric only records started activities, so the disclosure screen is built by hand
        // from the recorded intent.
        val disclosureScreen = Robolectric.buildActivity(
            ConsumerDisclosureActivity::class.java, shadowOf(activity).nextStartedActivity
        ).setup().get()
        assertEquals(
            "Acme agrees to do business electronically.",
            disclosureScreen.findViewById<TextView>(R.id.ds_consumer_disclosure_agreement_text_view).text.toString().trim()
        )

        consent.findViewById<View>(R.id.ds_confirm_signer_begin_signing_button).performClick()
        // Begin signing dismisses the dialog; the test waits until its tag no longer resolves.
        awaitMain { true.takeIf { activity.supportFragmentManager.findFragmentByTag(ConfirmSignerDialogFragment.TAG) == null } }
        // Acceptance goes back to the page as this JavaScript call, while the screen stays open
        // and no further listener event fires.
        assertEquals("signingApi.acceptConsumerDisclosure()", shadowOf(webView).lastEvaluatedJavascript)
        assertFalse(activity.isFinishing)
        assertEquals(listOf("start"), events)
    }

    @Test
    fun leavingTheDisclosureUnacceptedCancelsTheSigning() {
        val (activity, webView) = startSigning()
        // Nothing enables DOM storage in this test, so the default is off.
        assertFalse(webView.settings.domStorageEnabled)
        val dialog = askConsent(activity, webView).dialog!!

        // Back on the dialog leaves consent unaccepted; idling the looper runs the work posted by
        // the dismissal.
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()

        // No JavaScript reached the page, so consent was never accepted.
        assertNull(shadowOf(webView).lastEvaluatedJavascript)
        assertEquals(listOf("start", "cancel 1"), events)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theConsentDialogShowsOneDeclineItemAfterTheScreenResumes() {
        val (activity, webView) = startSigning()
        // Declining is allowed before the consent dialog opens, so its toolbar carries a decline
        // item.
        signingPage(webView).postMessage("canDeclineChanged", "true")
        val consent = askConsent(activity, webView)
        // The dialog's menu must still hold exactly one decline item after a pause and resume, not
        // a duplicate.
        controller.pause().resume()
        val menu = consent.requireDialog().findViewById<Toolbar>(R.id.ds_dialog_toolbar).menu
        assertEquals(1, (0 until menu.size()).count { menu.getItem(it).itemId == R.id.signing_decline })
    }

    @Test
    fun theDeclineDialogStillAnswersOnceTheScreenIsRecreated() {
        val (_, webView) = startSigning()
        // This payload, with one reason choice and no required reason, makes the SDK open the
        // decline dialog.
        signingPage(webView).postMessage("declineRequested",
            """{"canUseOwnReason": true, "reasonIsRequired": false, "canWithdrawConsent": false, "reasonChoices": ["Other"]}""")
        // Idling commits the dialog fragment, so it is saved with the activity state before
        // recreation.
        shadowOf(Looper.getMainLooper()).idle()
        // recreate destroys and rebuilds the activity; the fragment manager restores the dialog
        // into the new instance.
        val recreated = controller.recreate().get()
        val decline = awaitMain { recreated.supportFragmentManager.findFragmentByTag(DeclineToSignDialogFragment.TAG)?.view }
        // Cancel on the restored dialog must still dismiss it, which only works if it is wired to
        // the new activity.
        decline.findViewById<View>(R.id.cancel_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(recreated.supportFragmentManager.findFragmentByTag(DeclineToSignDialogFragment.TAG))
    }
}
