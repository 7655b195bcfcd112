package com.dalvoza.androidsdk.domain.util

import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.util.RecipientStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecipientUtilsTest {

    /**
     * The user whose point of view the sort takes; recipients with this email belong to them.
     */
    private val user = DSUser("u1", "Ann Smith", "ann@example.com", "a1", emptyList())

    /**
     * Validation is off, so recipients that envelope validation would reject can still be built.
     * hostEmail is the given email only for in-person signers, and status is set after build().
     */
    private fun recipient(id: String, email: String, order: Int, status: RecipientStatus, type: DSRecipientType = DSRecipientType.SIGNER) =
        DSEnvelopeRecipient.Builder().apply { validate = false }.recipientId(id).signerName("n$id").signerEmail(email)
            .hostEmail(if (type == DSRecipientType.IN_PERSON_SIGNER) email else "").type(type).routingOrder(order).build()
            .also { it.status = status }

    /**
     * !! makes the test fail if a section is missing from the map.
     */
    private fun ids(map: Map<RecipientSection, MutableList<DSRecipient>?>, section: RecipientSection) =
        map[section]!!.map { it.recipientId }

    @Test
    fun recipientsSplitByRoutingOrderIntoCompletedCurrentAndWaiting() {
        // Order 1 is completed, so order 2 is current. Recipient 2 is the user's and recipient 4
        // is an in-person signer hosted by the user, so both are current. Recipient 3 belongs to
        // someone else, and recipient 5 has a later order, so both are waiting.
        val recipients = listOf(
            recipient("1", "ann@example.com", 1, RecipientStatus.COMPLETED),
            recipient("2", "ann@example.com", 2, RecipientStatus.SENT),
            recipient("3", "bob@example.com", 2, RecipientStatus.SENT),
            recipient("4", "ann@example.com", 2, RecipientStatus.SENT, DSRecipientType.IN_PERSON_SIGNER),
            recipient("5", "ann@example.com", 3, RecipientStatus.SENT),
        )

        val forUser = RecipientUtils.getSortedRecipientsForUser(user, recipients, null)
        assertEquals(listOf("1"), ids(forUser, RecipientSection.COMPLETED))
        assertEquals(listOf("2", "4"), ids(forUser, RecipientSection.CURRENT))
        assertEquals(listOf("3", "5"), ids(forUser, RecipientSection.WAITING))
        // the recipient who has just signed is no current signer; nor is another person's signer of a local envelope
        assertEquals(listOf("4"), ids(RecipientUtils.getSortedRecipientsForUser(user, recipients, "2"), RecipientSection.CURRENT))
        val othersOnly = recipients.filter { it.recipientId == "3" }
        assertEquals(emptyList<String>(), ids(RecipientUtils.getSortedRecipientsForUser(user, othersOnly, null, true), RecipientSection.CURRENT))
    }

    @Test
    fun signingIsBlockedForStandardsBasedSignatures() {
        val signer = recipient("1", "ann@example.com", 1, RecipientStatus.SENT)
        // A sent signer with the user's email and no providers is an active signer.
        assertTrue(RecipientUtils.isUserActiveSigner(signer, user))
        // Adding this signature provider makes isSigningBlocked report true in the first value of
        // its pair.
        signer.recipientSignatureProviders = mutableListOf("UniversalSignaturePen_ImageOnly")
        assertTrue(RecipientUtils.isSigningBlocked(signer).first)
        assertFalse(RecipientUtils.isUserActiveSigner(signer, user))
        // With checkSigningBlocked = false the block is ignored, and the user is again an active
        // signer.
        assertTrue(RecipientUtils.isUserActiveSigner(signer, user, checkSigningBlocked = false))
    }
}
