/*
 * Both tests first log in through StandIn, which gives the services a session and a REST base to
 * call. The error() extension then takes the one error the Single or Completable ends with. An
 * unknown template id triggers a 400. Replacing the stored access token with one the server never
 * issued triggers a 401.
 */
package com.dalvoza.androidsdk.core.network

import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.core.exceptions.DSMRestException
import com.dalvoza.androidsdk.domain.rest.service.AccountService
import com.dalvoza.androidsdk.domain.rest.service.TemplateService
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.error
import com.dalvoza.esign.model.AccountSettingsInformation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A REST error body becomes the SDK's exception with the HTTP code and the body's error code and message. */
@RunWith(RobolectricTestRunner::class)
class RestErrorTest {

    private val standIn = StandIn()

    @After
    fun tearDown() = standIn.close()

    @Test
    fun aBadRequestBodyBecomesARestException() {
        standIn.login()

        // error() waits for the terminal event and takes its single error; if the call succeeds,
        // single() throws, and a different exception type fails the cast.
        val error = TemplateService().getTemplate(standIn.accountId, "no-such-template", null).error() as DSMRestException

        assertEquals(400, error.responseCode)
        assertEquals("TEMPLATE_ID_INVALID", error.errorCode)
        assertEquals("Invalid template ID.", error.message)
    }

    @Test
    fun anUnauthorizedBodyBecomesARestException() {
        val authUser = standIn.login()
        // a session the SDK holds as valid but that the server does not know
        AuthUtils.setAuthUser(authUser.copy(authSession = authUser.authSession.copy(accessToken = "forged")))

        // The body is an empty settings object; only the rejected token differs from a normal
        // call.
        val error = AccountService()
            .putAccountSettings(standIn.accountId, AccountSettingsInformation()).error() as DSMRestException

        assertEquals(401, error.responseCode)
        assertEquals("USER_AUTHENTICATION_FAILED", error.errorCode)
        // Checks only a substring, so extra text around it in the server's message does not break
        // the test.
        assertTrue(error.message!!.contains("Invalid access token"))
    }
}
