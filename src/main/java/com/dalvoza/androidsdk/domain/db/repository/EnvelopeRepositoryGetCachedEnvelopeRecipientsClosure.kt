/*
 * Turns the recipient rows read from the DB into DSEnvelopeRecipient objects, attaches each one's
 * tabs, and sets the list on the envelope in the shared EnvelopePair. For each row it builds the
 * recipient, copies the remaining fields directly, then asks the repository to load that
 * recipient's tabs with the same emitter and pair. The pair's isError flag is the only signal
 * coming back from that call: once it is set, the loop returns and the recipient list is left
 * unset. A null or empty result fails the emitter with code "4".
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeRecipient
import com.dalvoza.androidsdk.domain.models.EnvelopePair
import com.dalvoza.androidsdk.domain.util.RecipientUtils
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSOfflineAttributes
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException

import io.reactivex.SingleEmitter

/**
 * Fetches the [DSEnvelopeRecipient]s associated with the envelope from the DB
 */
internal class EnvelopeRepositoryGetCachedEnvelopeRecipientsClosure(
    private val emitter: SingleEmitter<DSEnvelope>,
    private val envelopePair: EnvelopePair,
    private val repository: EnvelopeRepository,
    private val envelopeId: String
) : (List<DbEnvelopeRecipient>?) -> Unit {

    override fun invoke(recipientsList: List<DbEnvelopeRecipient>?) {
        if (!recipientsList.isNullOrEmpty()) {
            val recipients = ArrayList<DSEnvelopeRecipient>()
            for (dbRecipient in recipientsList) {
                val builder = DSEnvelopeRecipient.Builder()
                // Validation is switched off before build so that stored values go in as they are.
                // Nulls in name, email, host name, host email and role name become empty strings
                // instead.
                builder.validate = false
                val dsRecipient = builder
                    .recipientId(dbRecipient.recipientId)
                    .signerName(dbRecipient.name ?: "")
                    .signerEmail(dbRecipient.email ?: "")
                    .hostName(dbRecipient.hostName ?: "")
                    .hostEmail(dbRecipient.hostEmail ?: "")
                    .type(dbRecipient.type)
                    .routingOrder(dbRecipient.routingOrder)
                    .roleName(dbRecipient.roleName ?: "")
                    .build()
                dsRecipient.status = dbRecipient.status
                dsRecipient.canSignOffline = dbRecipient.canSignOffline
                dsRecipient.clientUserId = dbRecipient.clientUserId
                dsRecipient.deliveryMethod = dbRecipient.deliveryMethod
                dsRecipient.signedDate = dbRecipient.signedDateTime
                dsRecipient.signedOffline = dbRecipient.signedOffline
                dsRecipient.note = dbRecipient.note
                dsRecipient.emailBody = dbRecipient.emailBody
                dsRecipient.emailSubject = dbRecipient.emailSubject
                dsRecipient.emailSupportedLanguage = dbRecipient.emailSupportedLanguage
                dsRecipient.canSignOffline = dbRecipient.canSignOffline
                dsRecipient.signInEachLocation = dbRecipient.signInEachLocation
                // The six offline-signing values are bundled into one DSOfflineAttributes, which
                // is built for every row whatever those values are.
                dsRecipient.offlineAttributes = DSOfflineAttributes(
                    dbRecipient.gpsLatitude,
                    dbRecipient.gpsLongitude,
                    dbRecipient.deviceModel,
                    dbRecipient.deviceName,
                    dbRecipient.accountESignId,
                    dbRecipient.offlineSigningHash
                )
                dsRecipient.recipientIdGuid = dbRecipient.recipientIdGuid
                dsRecipient.signingGroupId = dbRecipient.signingGroupId
                dsRecipient.signingGroupName = dbRecipient.signingGroupName
                dsRecipient.ipsType = dbRecipient.ipsType
                // The stored signature-provider value is turned into a list by RecipientUtils
                // rather than copied directly.
                dsRecipient.recipientSignatureProviders =
                    RecipientUtils.getSignatureProviderList(dbRecipient.recipientSignatureProvider)
                dsRecipient.userId = dbRecipient.userId
                dsRecipient.eSignAgreement = dbRecipient.eSignAgreement
                dsRecipient.signWithPhotoImage = dbRecipient.signWithPhotoImage
                // Fetch the tabs associated with the recipient
                repository.getCachedEnvelopeTabs(
                    dsRecipient.recipientId,
                    envelopeId,
                    emitter,
                    dsRecipient,
                    envelopePair
                )
                /**
                 * If there is an Error fetching the tabs,
                 * the flow should not continue to build the recipients list.
                 */
                if (envelopePair.isError) {
                    // Returning here leaves envelope.recipients as it was and drops the recipients
                    // built so far. For example, if the second of three rows fails, none are
                    // stored. The flag is read after every tab load, so a flag set by an earlier
                    // step also stops the loop at the first row.
                    return
                }
                // A recipient is added only after its tabs load without error, so the list order
                // follows the DB rows.
                recipients.add(dsRecipient)
            }
            // This is where envelope's recipients are set from DB
            envelopePair.envelope.recipients = recipients
        } else {
            emitter.onError(
                DSEnvelopeException(
                    "4",
                    "No recipients are found in the DB for this envelope"
                )
            )
            envelopePair.isError = true
        }
    }
}
