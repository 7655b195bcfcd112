/*
 * A function object that takes a UserSignature, pairs it with the stored DSSignatureType and
 * passes that pair to the EnvelopeViewModel as a success value.
 */
package com.dalvoza.androidsdk.ui.viewmodels

import com.dalvoza.androidsdk.dsmodels.DSSignatureType
import com.dalvoza.esign.model.UserSignature

internal class EnvelopeViewModelGetRecipientSignatureClosure(
    private val typeDS: DSSignatureType,
    private val model: EnvelopeViewModel
) : (UserSignature) -> Unit {
    override fun invoke(signature: UserSignature) {
        model.getRecipientSignatureSetLiveDataWrapperSuccessValue(Pair(typeDS, signature))
    }
}
