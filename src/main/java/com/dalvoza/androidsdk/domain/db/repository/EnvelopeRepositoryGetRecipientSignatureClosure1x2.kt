/*
 * Error callback for fetching a recipient signature: it fails the single with the
 * get-recipient-signature code and keeps only the original message, not the throwable.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import com.dalvoza.esign.model.UserSignature
import io.reactivex.SingleEmitter

internal class EnvelopeRepositoryGetRecipientSignatureClosure1x2(private val emitter: SingleEmitter<UserSignature>)
    : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        emitter.onError(DSEnvelopeException(DSErrorCodes.ENVELOPE_ERROR_GET_RECIPIENT_SIGNATURE.toString(), throwable.message))
    }
}
