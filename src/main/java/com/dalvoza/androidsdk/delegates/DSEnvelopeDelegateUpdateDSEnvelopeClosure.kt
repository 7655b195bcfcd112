/*
 * Adapts an UpdateDSEnvelopeListener to a Kotlin function of the envelope id, so calling it with
 * id x calls onComplete(x).
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.domain.listeners.UpdateDSEnvelopeListener

import kotlin.jvm.functions.Function1

internal class DSEnvelopeDelegateUpdateDSEnvelopeClosure(private val updateDSEnvelopeListener: UpdateDSEnvelopeListener) :
    Function1<String, Unit> {

    override fun invoke(envelopeId: String) {
        updateDSEnvelopeListener.onComplete(envelopeId)
    }

}
