/*
 * Checks the SDK's entry point under Robolectric. getInstance throws before init. Init sets the
 * core's integrator key, and every access returns the same authentication delegate. A login with
 * an access token the app already holds ends with the user and an active session. Each test builds
 * a StandIn, which starts the local server and the core, and closes it afterwards.
 */
package com.dalvoza.androidsdk

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.domain.rest.service.AuthenticationService
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.exceptions.DocuSignNotInitializedException
import com.dalvoza.androidsdk.listeners.DSAuthenticationListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DocuSignTest {
    private val standIn = StandIn()

    @After
    fun tearDown() = standIn.close()

    @Test
    fun getInstanceFailsBeforeInitAndInitStartsTheSdk() {
        // Clears the static instance by reflection, so the not-initialized path is reached even if
        // an earlier test in this process already ran init.
        DocuSign::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        assertThrows(DocuSignNotInitializedException::class.java) { DocuSign.getInstance() }

        val docuSign = standIn.initDocuSign()

        assertEquals(docuSign, DocuSign.getInstance())
        assertEquals(StandIn.INTEGRATOR_KEY, DSMCore.getInstance().integratorKey)
        // Uses identity (===), so this passes only when both calls hand out the one delegate
        // object.
        assertTrue(docuSign.getAuthenticationDelegate() === DocuSign.getInstance().getAuthenticationDelegate())
    }

    @Test
    fun loginWithAnAccessTokenSelectsTheAccountAndStartsASession() {
        val docuSign = standIn.initDocuSign()
        // The app got its token from the account server itself
        val token = AuthenticationService().getAuthTokenObservable(standIn.server.newAuthorizationCode()).blockingFirst().access_token
        // The listener sets this; awaitMain then pumps the main looper until it is non-null,
        // because the answer is posted there.
        var result: Any? = null

        // A null refresh token and an expiry of 3600 are passed; the account id picks which of the
        // user's accounts the session is for.
        docuSign.getAuthenticationDelegate().login(token, null, 3600, standIn.accountId, standIn.context,
            object : DSAuthenticationListener {
                override fun onSuccess(user: DSUser) { result = user }
                override fun onError(exception: DSAuthenticationException) { result = exception }
            })

        val user = awaitMain { result } as DSUser
        assertEquals("Ann Smith", user.name)
        assertEquals(standIn.accountId, user.accountId)
        assertTrue(docuSign.getAuthenticationDelegate().isSessionActive())
        assertEquals("Acme", docuSign.getAuthenticationDelegate().getLoggedInAccountName())
    }
}
