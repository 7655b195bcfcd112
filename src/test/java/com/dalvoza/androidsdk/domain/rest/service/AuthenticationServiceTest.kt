/*
 * Checks AuthenticationService and the refresh of expired sessions against the StandIn server.
 * Logging in with a second account must point REST calls at the server and set that account, its
 * name, the user and a Bearer header. An unknown authorization code is refused with HTTP 400. With
 * the local session and the server's access tokens both expired, a service call must first obtain
 * a new token pair. If the refresh is refused, the call fails with a DSMCoreException asking the
 * user to log in again.
 */
package com.dalvoza.androidsdk.domain.rest.service

import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.error
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.domain.util.AuthUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class AuthenticationServiceTest {

    private val standIn = StandIn()

    @After
    fun tearDown() = standIn.close()

    @Test
    fun loginPointsRestAtTheSelectedAccountsBaseUri() {
        val second = standIn.server.addAccount("Second Co", false)

        // Logs in with the second account's id, and that account must then be the one the SDK
        // uses.
        val authUser = standIn.login(second)

        assertEquals(standIn.server.url() + "restapi/", DSMCore.instance.networkConfig.restBaseUrl)
        assertEquals(second, DSMCore.instance.accountId)
        assertEquals("Second Co", AuthUtils.getAccountName())
        assertEquals(standIn.server.userId(), AuthUtils.getAuthUser().user.userId)
        // The header pair's second value must be "Bearer " followed by the access token from the
        // login.
        assertEquals("Bearer " + authUser.authSession.accessToken, AuthUtils.getAuthenticationHeader().second)
    }

    @Test
    fun anUnknownAuthorizationCodeIsRefused() {
        // test() subscribes and awaitTerminalEvent blocks until the call ends, so errors() then
        // holds the one error it ended with.
        val error = AuthenticationService().getAuthTokenObservable("not-issued").test().apply { awaitTerminalEvent() }
            .errors().single()
        assertEquals(400, (error as HttpException).code())
    }

    @Test
    fun anExpiredSessionIsRefreshedBeforeTheCall() {
        // Expires the session locally after logging in, and the server also stops accepting the
        // current access tokens, so the old token alone cannot succeed.
        val expired = standIn.expireSession(standIn.login()).authSession
        standIn.server.expireAccessTokens()

        val settings = AccountService().getAccountSettings(standIn.accountId).blockingGet()

        val session = AuthUtils.getAuthUser().authSession
        // The call succeeds, and the stored session is valid and active again afterwards.
        assertTrue(settings != null && AuthUtils.hasValidAndActiveSession(AuthUtils.getAuthUser()))
        // Both the access token and the refresh token have to be replaced, not just the access
        // token.
        assertNotEquals(expired.accessToken, session.accessToken)
        assertNotEquals(expired.refreshToken, session.refreshToken)
    }

    @Test
    fun aRefusedRefreshStopsTheCall() {
        val authUser = standIn.expireSession(standIn.login())
        // A refresh token the server never issued, on an expired session, makes the refresh itself
        // fail.
        AuthUtils.setAuthUser(authUser.copy(authSession = authUser.authSession.copy(refreshToken = "revoked")))

        // Reads the error that the Single ends with instead of a value.
        val error = AccountService().getAccountSettings(standIn.accountId).error()

        assertTrue(error is DSMCoreException)
        assertEquals("Failed to authenticate user. Please login to continue", error.message)
    }
}
