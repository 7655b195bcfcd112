package com.dalvoza.androidsdk.delegates

import android.app.Application
import android.net.Uri
import android.webkit.WebView
import com.dalvoza.androidsdk.R
import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.awaitMain
import com.dalvoza.androidsdk.core.telemetry.models.TelemetryEventCategory
import com.dalvoza.androidsdk.core.telemetry.models.TelemetryEventDataModel
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.db.models.DbConsumerDisclosure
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
            override fun onSuccess() { answer = true }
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
        standIn.server.setPassword("secret")
        val delegate = standIn.initDocuSign().getAuthenticationDelegate()
        var result: Any? = null

        delegate.login("ann@example.com", "wrong", standIn.server.url(), null, standIn.context,
            authenticationListener { result = it }, standIn.accountId)
        assertTrue(awaitMain { result } is DSAuthenticationException)
        assertFalse(delegate.isSessionActive())

        result = null
        delegate.login("ann@example.com", "secret", standIn.server.url(), null, standIn.context,
            authenticationListener { result = it }, standIn.accountId)

        // The answer comes after the account settings were fetched with the api password
        val user = awaitMain { result } as DSUser
        assertEquals("Ann Smith", user.name)
        assertEquals(standIn.accountId, user.accountId)
        assertTrue(delegate.isSessionActive())
        assertTrue(delegate.authSession.isLegacy())
    }

    @Test
    fun interactiveLoginOpensTheAuthorizePageAndTakesTheCodeFromTheRedirect() {
        val delegate = standIn.initDocuSign().getAuthenticationDelegate()
        var result: Any? = null

        delegate.login(standIn.context, authenticationListener { result = it })

        val intent = shadowOf(standIn.context as Application).nextStartedActivity
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.ds_login_web_view)
        val page = Uri.parse(shadowOf(webView).lastLoadedUrl)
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
    fun accountSettingsAndConsumerDisclosureAreFetchedAndKeptOnTheDevice() {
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

        standIn.login()
        logout(delegate, clearCachedData = true)

        assertFalse(delegate.isSessionActive())
        awaitMain { if (cachedDisclosures().isEmpty()) true else null }
    }

    @Test
    fun disabledTelemetryCachesNoEventOfTheRestCalls() {
        val docuSign = standIn.initDocuSign()
        val delegate = docuSign.getAuthenticationDelegate()
        standIn.login()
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

        assertEquals(1, awaitMain { disclosureEvents().takeIf { it.isNotEmpty() } }.size)
    }

    @Test
    fun callsThatNeedAUserAnswerWithTheErrorWhenNoneIsLoggedIn() {
        val delegate = standIn.initDocuSign().getAuthenticationDelegate()

        assertFalse(delegate.isSessionActive())
        assertNull(delegate.getLoggedInAccountName())
        assertThrows(DSAuthenticationException::class.java) { delegate.getLoggedInUser(standIn.context) }
        assertTrue(fetchAccountSettings(delegate) is String)
        assertTrue(fetchConsumerDisclosure(delegate) is String)
    }
}
