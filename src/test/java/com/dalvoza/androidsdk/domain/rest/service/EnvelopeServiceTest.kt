/*
 * Checks the envelope REST services against one envelope sent from a freshly added "NDA" template.
 * The template is added before login and the envelope is sent after it. Tests fetch the envelope,
 * its recipient tabs, one document and the combined document. They upload signature and initials
 * images, ask for a recipient view, and push an offline-signed recipient with its tab values. Each
 * result is checked against what the StandIn account holds on the server.
 */
package com.dalvoza.androidsdk.domain.rest.service

import android.graphics.Bitmap
import android.util.Base64
import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.domain.dto.EnvelopeDto
import com.dalvoza.androidsdk.domain.util.BitmapUtils
import com.dalvoza.androidsdk.domain.models.EnvelopeFilter
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSOfflineAttributes
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.util.RecipientStatus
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
    /**
     * Set in setUp and used by every test as the envelope under test.
     */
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
        // Fetches with three filter flags on; a newly sent envelope has status "sent".
        val envelope = EnvelopeService()
            .getEnvelope(standIn.accountId, envelopeId, EnvelopeFilter(true, true, true)).blockingGet()
        assertEquals("sent", envelope.status)

        // Recipient "1"'s text tab is expected to hold "Acme".
        val tabs = EnvelopeService().getRecipientTabs(standIn.accountId, envelopeId, "1").blockingGet()
        assertEquals("Acme", tabs.textTabs.single().value)

        val documents = EnvelopeDocumentsService()
        val document = documents.getEnvelopeDocument(standIn.accountId, envelopeId, "1").blockingGet().bytes()
        // Document "1" downloads byte for byte as the server stores it.
        assertArrayEquals(standIn.account.file(envelopeId, "1"), document)
        val combined = documents.getEnvelopeCombinedDocument(standIn.accountId, envelopeId).blockingGet().bytes()
        // The combined download is parsed as a PDF, and the test expects two pages in it.
        assertEquals(2, PDDocument.load(combined).use { it.numberOfPages })
    }

    @Test
    fun anAdoptedSignatureIsUploadedAndItsImageIdsRead() {
        // A blank 20 by 10 bitmap is enough to be uploaded as both the signature and the initials
        // image.
        val image = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)

        EnvelopeCustomService().setRecipientSignatureImage(standIn.accountId, envelopeId, "1", image).blockingAwait()
        EnvelopeCustomService().setRecipientInitialsImage(standIn.accountId, envelopeId, "1", image).blockingAwait()
        val signature = EnvelopeService().getRecipientSignature(standIn.accountId, envelopeId, "1").blockingGet()

        // The server stores exactly the bytes that BitmapUtils.bitmapToBytes makes from the
        // bitmap.
        assertArrayEquals(BitmapUtils.bitmapToBytes(image), standIn.account.file(envelopeId, "1:signature_image"))
        // After both uploads, the recipient's signature reports image ids for both the signature
        // and the initials.
        assertTrue(signature.signature150ImageId.isNotEmpty() && signature.initials150ImageId.isNotEmpty())
    }

    @Test
    fun theSignerGetsARecipientViewOnTheServer() {
        // Recipient "1" as a signer; name and email match the envelope's signer, to whom the view
        // is issued.
        val recipient = DSEnvelopeRecipient(
            recipientId = "1", signerName = "Ann Smith", email = "ann@example.com", type = DSRecipientType.SIGNER
        )

        val url = SigningService().getOnlineSigningUrl(AuthUtils.getAuthUser().user, envelopeId, recipient).blockingGet().url

        // The view url lies under the server's "signing/" path.
        assertTrue(url.startsWith(standIn.server.url() + "signing/"))
        val signer = standIn.account.envelope(envelopeId)["recipients"].asJsonObject["signers"].asJsonArray[0].asJsonObject
        // Issuing the view moves the signer's status on the server to "delivered".
        assertEquals("delivered", signer["status"].asString)
    }

    @Test
    fun theOfflineSignedRecipientIsUpdatedOnTheServer() {
        // !! because bitmapToBytes can return null, and the test needs the bytes to compare with
        // later.
        val image = BitmapUtils.bitmapToBytes(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888))!!
        val api = EnvelopeService().getEnvelope(standIn.accountId, envelopeId, EnvelopeFilter(true, true, true)).blockingGet()
        // Converts the API envelope into the app model that the sync service takes.
        val envelope = EnvelopeDto().buildDSEnvelopeFomApi(api)
        val signer = envelope.recipients!!.single().apply {
            status = RecipientStatus.COMPLETED
            signedOffline = true
            // The signer is marked as completed offline and given the offline signing hash that
            // the server must receive.
            offlineAttributes = DSOfflineAttributes(offlineSigningHash = "hash-1")
        }
        val signHere = signer.tabs!!.first { it.type == DSTabType.SIGNATURE }
        // The sign-here value carries the image as Base64, and the server must store the decoded
        // bytes under the tab's id.
        signHere.value = Base64.encodeToString(image, Base64.DEFAULT)
        signer.tabs!!.first { it.type == DSTabType.TEXT }.value = "Dalvoza"

        EnvelopeSyncService().updateEnvelopeWithRecipientAndTabs(standIn.accountId, envelope, 30).blockingGet()

        val server = standIn.account.envelope(envelopeId)
        val sent = server["recipients"].asJsonObject["signers"].asJsonArray[0].asJsonObject
        // The update must set the signer to completed with its hash and text value on the server,
        // store the image bytes under the sign-here tab's id, and complete the envelope.
        assertEquals("completed", sent["status"].asString)
        assertEquals("hash-1", sent["offlineAttributes"].asJsonObject["offlineSigningHash"].asString)
        assertEquals("Dalvoza", sent["tabs"].asJsonObject["textTabs"].asJsonArray[0].asJsonObject["value"].asString)
        assertArrayEquals(image, standIn.account.file(envelopeId, signHere.tabId))
        assertEquals("completed", server["status"].asString)
    }
}
