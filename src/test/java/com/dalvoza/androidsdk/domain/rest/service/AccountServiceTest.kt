package com.dalvoza.androidsdk.domain.rest.service

import com.dalvoza.androidsdk.StandIn
import com.dalvoza.esign.model.AccountSettingsInformation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountServiceTest {

    private val standIn = StandIn()

    @Before
    fun setUp() {
        standIn.login()
    }

    @After
    fun tearDown() = standIn.close()

    @Test
    fun accountSettingsAreReadAndUpdated() {
        standIn.account.settings().addProperty("allowOfflineSigning", "true")
        val service = AccountService()

        assertEquals("true", service.getAccountSettings(standIn.accountId).blockingGet().allowOfflineSigning)

        service.putAccountSettings(standIn.accountId, AccountSettingsInformation().apply { signDateFormat = "dd/MM/yyyy" })
            .blockingAwait()
        assertEquals("dd/MM/yyyy", service.getAccountSettings(standIn.accountId).blockingGet().signDateFormat)
    }

    @Test
    fun consumerDisclosureIsTheAccounts() {
        val disclosure = AccountService().getAccountConsumerDisclosure(standIn.accountId).blockingGet()

        assertEquals(standIn.account.consumerDisclosure()["accountEsignId"].asString, disclosure.accountEsignId)
        assertEquals("Acme", disclosure.companyName)
    }
}
