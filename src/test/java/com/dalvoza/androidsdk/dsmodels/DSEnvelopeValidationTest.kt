/*
 * Checks that building an envelope with online set rejects duplicate recipients, bad tabs and
 * overlong text custom fields with a DSEnvelopeException carrying a given message. The helpers
 * build valid tabs and recipients with defaults. Building the envelope runs the checks, and
 * rejection returns the exception's message. An envelope that builds without throwing is the
 * passing case.
 */
package com.dalvoza.androidsdk.dsmodels

import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The checks an envelope composed in the app passes before it is cached or sent. */
@RunWith(RobolectricTestRunner::class)
class DSEnvelopeValidationTest {

    /**
     * Every tab is on document 1, page 1. An anchor string or a value is set only when one is
     * passed.
     */
    private fun tab(recipientId: String, type: DSTabType = DSTabType.SIGNATURE, anchor: String? = null, value: String? = null) =
        DSTab.Builder().documentId("1").recipientId(recipientId).type(type).pageNumber(1)
            .apply { anchor?.let { anchorString(it) }; value?.let { value(it) } }.build()

    /**
     * By default a recipient gets one signature tab of its own, and a host email only when one is
     * given.
     */
    private fun recipient(
        id: String, name: String, email: String, routingOrder: Int = 1,
        type: DSRecipientType = DSRecipientType.SIGNER, hostEmail: String? = null, tabs: List<DSTab> = listOf(tab(id))
    ) = DSEnvelopeRecipient.Builder().recipientId(id).signerName(name).signerEmail(email).routingOrder(routingOrder)
        .type(type).apply { hostEmail?.let { hostEmail(it) } }.tabs(tabs).build()

    /**
     * build() runs the checks, so each call either returns an envelope or throws the
     * DSEnvelopeException that rejection catches.
     */
    private fun envelope(vararg recipients: DSEnvelopeRecipient) =
        DSEnvelope.Builder().apply { online = true }.envelopeName("Lease").recipients(recipients.toList()).build()

    /**
     * assertThrows fails the test if building succeeds, and otherwise returns the exception, whose
     * message is compared.
     */
    private fun rejection(vararg recipients: DSEnvelopeRecipient) =
        assertThrows(DSEnvelopeException::class.java) { envelope(*recipients) }.message

    @Test
    fun duplicateRecipientsAreRejectedOnlyInTheSameRoutingOrder() {
        val duplicate = "Duplicate recipients are not allowed in same routing order."
        // Same name and email at routing order 1 twice is rejected; the same pair at orders 1 and
        // 2 builds.
        assertEquals(duplicate, rejection(recipient("1", "Ann", "ann@example.com"), recipient("2", "Ann", "ann@example.com")))
        envelope(recipient("1", "Ann", "ann@example.com"), recipient("2", "Ann", "ann@example.com", routingOrder = 2))

        // in-person signers: the same signer name at the same host is a duplicate, at another host it is not
        val ips = DSRecipientType.IN_PERSON_SIGNER
        assertEquals(duplicate, rejection(recipient("1", "Bo", "bo@example.com", type = ips, hostEmail = "host@example.com"),
            recipient("2", "Bo", "other@example.com", type = ips, hostEmail = "host@example.com")))
        envelope(recipient("1", "Bo", "bo@example.com", type = ips, hostEmail = "host@example.com"),
            recipient("2", "Bo", "bo@example.com", type = ips, hostEmail = "desk@example.com"))
    }

    @Test
    fun tabsThatFailTheirChecksAreRejected() {
        // Two tabs with the same anchor string are rejected even when their types differ.
        val anchored = listOf(tab("1", anchor = "/sn1/"), tab("1", DSTabType.INITIALS, anchor = "/sn1/"))
        assertEquals("Duplicate Anchor Strings found", rejection(recipient("1", "Ann", "ann@example.com", tabs = anchored)))

        // A signature tab plus an email-address tab whose value is no address: the rejection comes
        // from the email check.
        val email = listOf(tab("1"), tab("1", DSTabType.EMAIL_ADDRESS, value = "not-an-address"))
        assertEquals("Invalid email address. Sample format account@company.com<",
            rejection(recipient("1", "Ann", "ann@example.com", tabs = email)))

        // The type is changed after build(), so the builder's own type check never sees NOTARIZE,
        // and the rejection must come from the envelope build.
        val notarize = tab("1").apply { type = DSTabType.NOTARIZE }
        assertEquals("Unsupported tabs found on recipient.",
            rejection(recipient("1", "Ann", "ann@example.com", tabs = listOf(notarize))))
        // Unlike NOTARIZE above, VIEW is refused by the tab builder as soon as the type is set,
        // before build().
        assertThrows(DSEnvelopeException::class.java) { DSTab.Builder().type(DSTabType.VIEW) }
    }

    @Test
    fun textCustomFieldsAreCheckedWhenTheEnvelopeHasNoListCustomFields() {
        // The value has 101 characters, one over the 100-character limit in the message.
        val tooLong = DSTextCustomField(1, "Reference", "x".repeat(101), false, true)
        // The asserted message starts with a space; the envelope has only this text custom field
        // and no list custom fields.
        assertEquals(" CustomField's value must not exceed 100 characters in length.", assertThrows(DSEnvelopeException::class.java) {
            DSEnvelope.Builder().apply { online = true }.envelopeName("Lease")
                .recipients(listOf(recipient("1", "Ann", "ann@example.com"))).textCustomField(tooLong).build()
        }.message)
    }
}
