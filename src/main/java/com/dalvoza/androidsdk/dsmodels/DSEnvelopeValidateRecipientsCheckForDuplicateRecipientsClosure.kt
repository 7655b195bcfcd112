package com.dalvoza.androidsdk.dsmodels

import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes

/**
 * This function checks recipient list based on criteria and throws exception if any duplicates found.
 *
 * @param recipients list of [DSEnvelopeRecipient].
 */
internal object DSEnvelopeValidateRecipientsCheckForDuplicateRecipientsClosure : (List<DSEnvelopeRecipient>) -> Unit {
    override operator fun invoke(recipients: List<DSEnvelopeRecipient>) {
        // Separate in-person signers from the other recipients
        val inPersonSigners = mutableListOf<DSEnvelopeRecipient>()
        for (item in recipients) {
            if (item.type == DSRecipientType.IN_PERSON_SIGNER) {
                inPersonSigners += item
            }
        }

        // This removes every in-person signer, so each group below is checked only against itself.
        val signingList = recipients.minus(inPersonSigners)

        // Check for duplicate recipients by signer name and email.
        val allRecipients = HashSet<Pair<String?, String?>>()
        val recipientsList: MutableList<DSEnvelopeRecipient> = ArrayList()

        for (recipient in signingList) {
            // Key is signer name plus email. Null parts still count, so two recipients with both
            // null collide.
            val isFirstOccurrence = allRecipients.add(Pair(recipient.signerName, recipient.email))
            if (isFirstOccurrence) {
                recipientsList.add(recipient)
            }
        }

        // Check for in-person signers with the same signer name and host email.
        val allHostNames = HashSet<Pair<String?, String?>>()
        val hostNames: MutableList<DSEnvelopeRecipient> = ArrayList()

        for (recipient in inPersonSigners) {
            // In-person signers are keyed by host email, not their own. One host may list several
            // signers only under different names.
            val isFirstOccurrence = allHostNames.add(Pair(recipient.signerName, recipient.hostEmail))
            if (isFirstOccurrence) {
                hostNames.add(recipient)
            }
        }

        // Any repeated key leaves a kept list shorter than its source. An empty recipient list
        // passes.
        if (recipientsList.size != signingList.size || hostNames.size != inPersonSigners.size) {
            throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "Duplicate recipients are not allowed in same routing order."
            )
        }
    }
}
