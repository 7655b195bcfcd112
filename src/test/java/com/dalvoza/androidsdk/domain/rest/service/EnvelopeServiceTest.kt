package com.dalvoza.androidsdk.domain.rest.service

import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.domain.models.EnvelopeFilter
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import org.apache.pdfbox.pdmodel.PDDocument
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnvelopeServiceTest {

    private val standIn = StandIn()
    private lateinit var envelopeId: String

    @Before
    fun setUp() {
        val templateId = standIn.addTemplate("NDA")
        standIn.login()
        envelopeId = standIn.sendEnvelopeFromTemplate(templateId)
    }

    @After
    fun tearDown() = standIn.close()

    @Test
    fun anEnvelopeItsRecipientTabsAndDocumentsAreFetched() {
        val envelope = EnvelopeService()
            .getEnvelope(standIn.accountId, envelopeId, EnvelopeFilter(true, true, true)).blockingGet()
        assertEquals("sent", envelope.status)

        val tabs = EnvelopeService().getRecipientTabs(standIn.accountId, envelopeId, "1").blockingGet()
        assertEquals("Acme", tabs.textTabs.single().value)

        val documents = EnvelopeDocumentsService()
        val document = documents.getEnvelopeDocument(standIn.accountId, envelopeId, "1").blockingGet().bytes()
        assertArrayEquals(standIn.account.file(envelopeId, "1"), document)
        val combined = documents.getEnvelopeCombinedDocument(standIn.accountId, envelopeId).blockingGet().bytes()
        assertEquals(2, PDDocument.load(combined).use { it.numberOfPages })
    }

    @Test
    fun theSignerGetsARecipientViewOnTheServer() {
        val recipient = DSEnvelopeRecipient(
            recipientId = "1", signerName = "Ann Smith", email = "ann@example.com", type = DSRecipientType.SIGNER
        )

        val url = SigningService().getOnlineSigningUrl(AuthUtils.getAuthUser().user, envelopeId, recipient).blockingGet().url

        assertTrue(url.startsWith(standIn.server.url() + "signing/"))
        val signer = standIn.account.envelope(envelopeId)["recipients"].asJsonObject["signers"].asJsonArray[0].asJsonObject
        assertEquals("delivered", signer["status"].asString)
    }
}
