/*
 * Success callback that passes a recipient's user signature straight to the waiting single.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.esign.model.UserSignature
import io.reactivex.SingleEmitter

internal class EnvelopeRepositoryGetRecipientSignatureClosure1x1(private val emitter: SingleEmitter<UserSignature>)
    : (UserSignature) -> Unit {

    override fun invoke(userSignature: UserSignature) {
        emitter.onSuccess(userSignature)
    }
}
