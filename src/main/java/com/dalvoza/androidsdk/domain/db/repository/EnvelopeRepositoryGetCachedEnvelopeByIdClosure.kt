/*
 * Callback for a DB lookup of one envelope row. On a hit, it copies the stored fields onto the
 * DSEnvelope held in the shared EnvelopePair. On a miss, it fails the emitter with code "3" and
 * marks the pair as errored. Later steps that read the same EnvelopePair, such as the recipients
 * callback, check isError to stop.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.domain.db.models.DbEnvelope
import com.dalvoza.androidsdk.domain.models.EnvelopePair
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException

import io.reactivex.SingleEmitter

internal class EnvelopeRepositoryGetCachedEnvelopeByIdClosure(
    private val emitter: SingleEmitter<DSEnvelope>,
    private val envelopePair: EnvelopePair
) : (DbEnvelope?) -> Unit {

    override fun invoke(envelope: DbEnvelope?) {
        if (envelope == null) {
            emitter.onError(
                DSEnvelopeException(
                    "3",
                    "Envelope not found in the DB"
                )
            )
            // isError is what tells the caller to stop building the envelope; on a hit nothing is
            // emitted here.
            envelopePair.isError = true
        } else {
            envelopePair.envelope.apply {
                createdDateTime = envelope.createdDateTime
                documentsUri = envelope.documentsUri
                downloadStatus = envelope.downloadStatus
                envelopeName = envelope.envelopeName
                emailBlurb = envelope.emailBlurb
                emailSubject = envelope.emailSubject
                brandId = envelope.brandId
                envelopeIdStamping = envelope.envelopeIdStamping
                hasServerAssignedId = envelope.hasServerAssignedId
                status = envelope.status
                syncStatus = envelope.syncStatus
                transactionId = envelope.transactionId
                // A null retry count becomes 0, and any other value is converted with toInt; for
                // example, a stored 3 gives 3.
                syncRetryCount = envelope.syncRetryCount?.toInt() ?: 0
                documentsCombinedUri = envelope.documentsCombinedUri
                senderUserId = envelope.senderUserId
                senderEmail = envelope.senderEmail
                senderName = envelope.senderName
            }
        }
    }
}
