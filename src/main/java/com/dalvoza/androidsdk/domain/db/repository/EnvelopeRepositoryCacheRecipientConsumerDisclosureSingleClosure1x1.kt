/*
 * Observes a consumer disclosure fetch for one recipient and stores the result on that recipient.
 * onSubscribe registers the disposable with the repository's composite. onSuccess unregisters it,
 * copies the account eSign id, must-agree flag and agreement onto the recipient, caches the
 * recipient under the envelope id and emits the recipient id. onError unregisters, logs and fails
 * the emitter.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.models.Envelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.esign.model.ConsumerDisclosure
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class EnvelopeRepositoryCacheRecipientConsumerDisclosureSingleClosure1x1(
    private val dsEnvelopeRecipient: DSEnvelopeRecipient,
    private val repository: EnvelopeRepository,
    private val envelope: Envelope,
    private val emitter: SingleEmitter<String>): SingleObserver<ConsumerDisclosure> {
    var recipientConsumerDisclosureDisposable: Disposable? = null

    override fun onSuccess(recipientConsumerDisclosure: ConsumerDisclosure) {
        recipientConsumerDisclosureDisposable?.let { disposable ->
            repository.removeDisposableFromCompositeDisposable(disposable)
        }

        dsEnvelopeRecipient.apply {
            // If offlineAttributes is null, the account eSign id is dropped without error.
            offlineAttributes?.accountESignId = recipientConsumerDisclosure.accountEsignId
            // The flag arrives as text: "true" in any letter case gives true, other text gives
            // false, and null stays null.
            mustAgreeToEsign = recipientConsumerDisclosure.mustAgreeToEsign?.toBoolean()
            eSignAgreement = recipientConsumerDisclosure.esignAgreement
        }

        // Caching comes after the updates so the stored recipient includes the disclosure fields.
        repository.cacheDSEnvelopeRecipient(dsEnvelopeRecipient, envelope.envelopeId)
        emitter.onSuccess(dsEnvelopeRecipient.recipientId.toString())
    }

    override fun onSubscribe(disposable: Disposable) {
        this.recipientConsumerDisclosureDisposable = disposable
        repository.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(e: Throwable) {
        recipientConsumerDisclosureDisposable?.let { disposable ->
            repository.removeDisposableFromCompositeDisposable(disposable)
        }
        DSMLog.e(EnvelopeRepository.TAG, "Error while downloading recipient consumer disclosure $e")
        emitter.onError(DSEnvelopeException(
            "703",
            "Error while downloading recipient consumer disclosure ${e.message}"))
    }
}
