/*
 * Tests the authentication delegate against the local server. It covers password login,
 * interactive login through LoginActivity's web view, switching accounts, fetching account
 * settings and the consumer disclosure, logout, and calls made without a user. The delegate
 * answers its listeners asynchronously. Each helper stores the answer in a local, and awaitMain
 * pumps the main looper until it is set. Cached disclosures live in the Room database reached
 * through DSMDomain and are read on an io thread. StandIn.login stores a session without going
 * through the delegate.
 */
package com.dalvoza.androidsdk.delegates

import android.app.Application
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dalvoza.androidsdk.R
import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.awaitMain
import com.dalvoza.androidsdk.core.telemetry.models.TelemetryEventCategory
import com.dalvoza.androidsdk.core.telemetry.models.TelemetryEventDataModel
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.db.models.DbConsumerDisclosure
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.dsmodels.DSCustomSettings
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.listeners.DSAuthenticationListener
import com.dalvoza.androidsdk.listeners.DSGetAccountSettingsListener
import com.dalvoza.androidsdk.listeners.DSGetConsumerDisclosureListener
import com.dalvoza.androidsdk.listeners.DSLogoutListener
import com.dalvoza.androidsdk.ui.activities.LoginActivity
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DSAuthenticationDelegateTest {
    private val standIn = StandIn()

    @After
    fun tearDown() = standIn.close()

    /** Answers with the user or the exception. */
    private fun authenticationListener(answer: (Any) -> Unit) = object : DSAuthenticationListener {
        override fun onSuccess(user: DSUser) = answer(user)
        override fun onError(exception: DSAuthenticationException) = answer(exception)
    }

    /**
     * Fails the test unless onSuccess runs, since an error leaves the exception in done and the
     * equality check fails.
     */
    private fun logout(delegate: DSAuthenticationDelegate, clearCachedData: Boolean) {
        var done: Any? = null
        delegate.logout(standIn.context, clearCachedData, object : DSLogoutListener {
            override fun onSuccess() { done = true }
            override fun onError(exception: DSAuthenticationException) { done = exception }
        })
        assertEquals(true, awaitMain { done })
    }

    /** Fetches the account settings; true or the error message. */
    private fun fetchAccountSettings(delegate: DSAuthenticationDelegate): Any {
        var answer: Any? = null
        delegate.getAccountSettingsFromAPI(standIn.context, object : DSGetAccountSettingsListener {
            override fun onSuccess() { answer = true }
            override fun onError(message: String) { answer = message }
        })
        return awaitMain { answer }
    }

    /** Fetches the consumer disclosure; true or the error message. */
    private fun fetchConsumerDisclosure(delegate: DSAuthenticationDelegate): Any {
        var answer: Any? = null
        delegate.getConsumerDisclosureFromAPI(object : DSGetConsumerDisclosureListener {
            // true only when answered on the main thread, as every listener of the SDK is
            override fun onSuccess() { answer = Looper.myLooper() == Looper.getMainLooper() }
            override fun onError(message: String) { answer = message }
        })
        return awaitMain { answer }
    }

    /** Reads the SDK's database on the io thread, as Room wants. */
    private fun <T : Any> readDb(read: () -> T): T = Single.fromCallable(read).subscribeOn(Schedulers.io()).blockingGet()

    private fun cachedDisclosures(): List<DbConsumerDisclosure> =
        readDb { DSMDomain.getInstance().docusignDb!!.consumerDisclosureDao().getConsumerDisclosure().blockingGet() }

    @Test
    fun loginWithUserNameAndPasswordChecksTheCredentialsAndStartsALegacySession() {
        // Sets the password the server accepts and adds Beta as a second account that is not the
        // default.
        standIn.server.setPassword("secret")
        val beta = standIn.server.addAccount("Beta", false)
        val delegate = standIn.initDocuSign().getAuthenticationDelegate()
        var result: Any? = null

        delegate.login("ann@example.com", "wrong", standIn.server.url(), null, standIn.context,
            authenticationListener { result = it }, beta)
        // A wrong password ends in an exception and leaves no session behind.
        assertTrue(awaitMain { result } is DSAuthenticationException)
        assertFalse(delegate.isSessionActive())

        // Reset, or awaitMain would return the previous exception at once.
        result = null
        delegate.login("ann@example.com", "secret", standIn.server.url(), null, standIn.context,
            authenticationListener { result = it }, beta)

        // The answer comes after the account settings were fetched with the api password
        val user = awaitMain { result } as DSUser
        assertEquals("Ann Smith", user.name)
        assertEquals(beta, user.accountId)
        // the chosen account is not the default one, on the device either
        assertFalse(user.accounts.single().isDefault)
        assertEquals(listOf(true, false), AuthUtils.getUserInfo(standIn.context)!!.accounts.map { it.is_default })
        assertTrue(delegate.isSessionActive())
        assertTrue(delegate.authSession.isLegacy())
    }

    @Test
    fun interactiveLoginOpensTheAuthorizePageAndTakesTheCodeFromTheRedirect() {
        val delegate = standIn.initDocuSign().getAuthenticationDelegate()
        var result: Any? = null

        delegate.login(standIn.context, authenticationListener { result = it })

        // The delegate starts LoginActivity through the application; Robolectric records the
        // intent, so the test builds that activity itself.
        val intent = shadowOf(standIn.context as Application).nextStartedActivity
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.ds_login_web_view)
        val page = Uri.parse(shadowOf(webView).lastLoadedUrl)
        // With the query removed, the page is the authorize endpoint under the account server URL
        // that initDocuSign set.
        assertEquals(standIn.server.url() + "oauth/auth", page.buildUpon().clearQuery().build().toString())
        assertEquals(StandIn.INTEGRATOR_KEY, page.getQueryParameter("client_id"))
        assertEquals("app://callback", page.getQueryParameter("redirect_uri"))

        // The user signs in; the account server redirects with a code
        assertTrue(activity.shouldOverrideUrlLoading(webView, "app://callback?code=" + standIn.server.newAuthorizationCode()))

        val user = awaitMain { result } as DSUser
        assertEquals("ann@example.com", user.email)
        assertTrue(delegate.isSessionActive())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun interactiveLoginToAnotherAccountClearsTheCachedDataOnlyWhenTheUserConfirms() {
        val delegate = standIn.initDocuSign().getAuthenticationDelegate()
        // Beta exists before StandIn.login, which picks Acme, so logging in to Beta later is a
        // change of account.
        val beta = standIn.server.addAccount("Beta", false)
        standIn.login()
        // Caches one disclosure for Acme, so the checks below can see whether cached data
        // survives.
        assertEquals(true, fetchConsumerDisclosure(delegate))

        /** Logs in to Beta on the login screen and answers the confirmation dialog with [button]. */
        fun loginToBeta(button: Int): Pair<LoginActivity, Any> {
            var result: Any? = null
            delegate.login(standIn.context, authenticationListener { result = it }, beta)
            val intent = shadowOf(standIn.context as Application).nextStartedActivity
            val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
            activity.shouldOverrideUrlLoading(activity.findViewById(R.id.ds_login_web_view),
                "app://callback?code=" + standIn.server.newAuthorizationCode())
            // The login waits on a dialog tagged LoginDeleteDataTag, and the listener stays silent
            // until it is answered.
            val confirm = awaitMain { activity.supportFragmentManager.findFragmentByTag("LoginDeleteDataTag") }
            assertEquals(null, result)
            ((confirm as DialogFragment).dialog as AlertDialog).getButton(button).performClick()
            return activity to awaitMain { result }
        }

        // Declining ends the login with an error, closes the screen, and keeps both the old
        // account and its cached disclosure.
        val (cancelled, error) = loginToBeta(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("Logged in with different account", (error as DSAuthenticationException).message)
        assertTrue(cancelled.isFinishing)
        assertEquals(standIn.accountId, delegate.getLoggedInUser(standIn.context).accountId)
        assertEquals(1, cachedDisclosures().size)

        // Confirming switches to Beta; the cached disclosure is replaced by Beta's, which is
        // polled because it arrives later.
        val (confirmed, user) = loginToBeta(DialogInterface.BUTTON_POSITIVE)
        assertEquals(beta, (user as DSUser).accountId)
        assertTrue(confirmed.isFinishing)
        assertEquals(beta, delegate.getLoggedInUser(standIn.context).accountId)
        assertEquals("Beta", awaitMain { cachedDisclosures().singleOrNull()?.companyName })
    }

    @Test
    fun loginSkipsTheAccountSettingsAndConsumerDisclosureWhenTheirSettingsAreOff() {
        // The server allows offline signing, so a false preference afterwards can only mean the
        // settings were not fetched.
        standIn.account.settings().addProperty("allowOfflineSigning", "true")
        // Set before loginDocuSign, so both logins in this test run with these settings.
        DSCustomSettings.Builder().setIncludeAccountSettingsWhileLogin(standIn.context, false)
            .setIncludeConsumerDisclosureWhileLogin(standIn.context, false).build()

        val delegate = standIn.loginDocuSign().getAuthenticationDelegate()
        logout(delegate, clearCachedData = false)
        var result: Any? = null
        delegate.login(standIn.context, authenticationListener { result = it })
        val intent = shadowOf(standIn.context as Application).nextStartedActivity
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        activity.shouldOverrideUrlLoading(activity.findViewById(R.id.ds_login_web_view),
            "app://callback?code=" + standIn.server.newAuthorizationCode())

        assertEquals(standIn.accountId, (awaitMain { result } as DSUser).accountId)
        assertFalse(DSISharedPreferences(standIn.context).allowOfflineSigning)
        // No disclosure row shows that the disclosure call was skipped as well.
        assertTrue(cachedDisclosures().isEmpty())
    }

    @Test
    fun accountSettingsAndConsumerDisclosureAreFetchedAndKeptOnTheDevice() {
        // Values set on the server whose arrival on the device can be recognized: the
        // offline-signing flag and the phone number.
        standIn.account.settings().addProperty("allowOfflineSigning", "true")
        standIn.account.consumerDisclosure().addProperty("companyPhone", "555-0100")
        val delegate = standIn.initDocuSign().getAuthenticationDelegate()
        standIn.login()

        assertEquals(true, fetchAccountSettings(delegate))
        assertTrue(DSISharedPreferences(standIn.context).allowOfflineSigning)

        assertEquals(true, fetchConsumerDisclosure(delegate))
        val disclosure = cachedDisclosures().single()
        assertEquals("555-0100", disclosure.companyPhone)
        assertEquals(standIn.account.consumerDisclosure()["accountEsignId"].asString, disclosure.accountEsignId)
    }

    @Test
    fun logoutEndsTheSessionAndWipesTheCachedDataOnlyWhenAsked() {
        val delegate = standIn.initDocuSign().getAuthenticationDelegate()
        standIn.login()
        assertTrue(delegate.isSessionActive())
        assertEquals("Ann Smith", delegate.getLoggedInUser(standIn.context).name)
        assertEquals("Acme", delegate.getLoggedInAccountName())
        assertEquals(true, fetchConsumerDisclosure(delegate))

        logout(delegate, clearCachedData = false)

        assertFalse(delegate.isSessionActive())
        assertThrows(DSAuthenticationException::class.java) { delegate.getLoggedInUser(standIn.context) }
        assertEquals(1, cachedDisclosures().size)

        // A second login gives the clearing logout a session to end.
        standIn.login()
        logout(delegate, clearCachedData = true)

        assertFalse(delegate.isSessionActive())
        // Returning null while rows remain makes awaitMain keep pumping until the list is empty or
        // 10 s pass.
        awaitMain { if (cachedDisclosures().isEmpty()) true else null }
    }

    @Test
    fun disabledTelemetryCachesNoEventOfTheRestCalls() {
        val docuSign = standIn.initDocuSign()
        val delegate = docuSign.getAuthenticationDelegate()
        standIn.login()
        // Keeps only REST-call events whose API path ends in consumer_disclosure, so other calls
        // the SDK logs are ignored.
        val disclosureEvents = {
            readDb { DSMDomain.getInstance().docusignDb!!.telemetryEventDao().getAllEvents(false).blockingGet() }.filter {
                it.eventName == TelemetryEventCategory.REST_API_CALLS.event &&
                    it.data!![TelemetryEventDataModel.API_PATH]!!.endsWith("consumer_disclosure")
            }
        }

        docuSign.enableTelemetry(false)
        assertFalse(docuSign.isTelemetryEnabled())
        assertEquals(true, fetchConsumerDisclosure(delegate))

        docuSign.enableTelemetry(true)
        assertTrue(docuSign.isTelemetryEnabled())
        assertEquals(true, fetchConsumerDisclosure(delegate))

        // One fetch ran with telemetry off and one with it on, so exactly one event shows the
        // first fetch logged nothing; takeIf makes awaitMain wait until it is stored.
        assertEquals(1, awaitMain { disclosureEvents().takeIf { it.isNotEmpty() } }.size)
    }

    @Test
    fun callsThatNeedAUserAnswerWithTheErrorWhenNoneIsLoggedIn() {
        val delegate = standIn.initDocuSign().getAuthenticationDelegate()

        assertFalse(delegate.isSessionActive())
        // Without a user the account name is null, getLoggedInUser throws, and both fetches answer
        // onError with a message.
        assertNull(delegate.getLoggedInAccountName())
        assertThrows(DSAuthenticationException::class.java) { delegate.getLoggedInUser(standIn.context) }
        assertTrue(fetchAccountSettings(delegate) is String)
        assertTrue(fetchConsumerDisclosure(delegate) is String)
    }
}
