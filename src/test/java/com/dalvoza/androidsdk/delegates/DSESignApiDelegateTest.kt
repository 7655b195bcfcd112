/*
 * Tests that the e-sign API delegate runs calls on an AccountsApi service it creates and reports
 * each result to one listener. Both callbacks write the same local `answer`, which awaitMain reads
 * back. A disclosure call must return the model. Calls for an unknown account must raise
 * DSRestException with the server's HTTP status and error code, both for calls that return a body
 * and for `invokeApiWithNoBodyInResponse`.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.awaitMain
import com.dalvoza.androidsdk.exceptions.DSRestException
import com.dalvoza.androidsdk.listeners.DSESignApiListener
import com.dalvoza.esign.api.AccountsApi
import com.dalvoza.esign.model.ConsumerDisclosure
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DSESignApiDelegateTest {
    private val standIn = StandIn()

    /**
     * Closes the StandIn after each test; JUnit builds a new instance, and so a new StandIn, for
     * every test.
     */
    @After
    fun tearDown() = standIn.close()

    @Test
    fun apiCallsGoThroughWithTheSessionAndTheirErrorsKeepTheServersCodes() {
        val delegate = standIn.loginDocuSign().getESignApiDelegate()
        // `!!` fails the test at once if the delegate cannot create the service.
        val api = delegate.createApiService(AccountsApi::class.java)!!
        var answer: Any? = null
        // The cast after each awaitMain shows which callback fired, since both write `answer`.
        val listener = object : DSESignApiListener {
            override fun onSuccess(response: Any?) { answer = response }
            override fun onError(exception: DSRestException) { answer = exception }
        }

        delegate(listener) { api.consumerDisclosureGetConsumerDisclosure(standIn.accountId, "en") }
        assertEquals("Acme", (awaitMain { answer } as ConsumerDisclosure).companyName)

        // Cleared so the next read cannot return the previous call's result.
        answer = null
        delegate(listener) { api.settingsGetSettings("unknown-account") }
        val error = awaitMain { answer } as DSRestException
        assertEquals(400 to "ACCOUNT_LACKS_PERMISSIONS", error.responseCode to error.errorCode)

        answer = null
        // The delete call has no response body, yet its failure must still carry the same status
        // and code.
        delegate.invokeApiWithNoBodyInResponse(listener) {
            api.accountCustomFieldsDeleteAccountCustomFields("unknown-account", "1", null)
        }
        val noBodyError = awaitMain { answer } as DSRestException
        assertEquals(400 to "ACCOUNT_LACKS_PERMISSIONS", noBodyError.responseCode to noBodyError.errorCode)
    }
}
