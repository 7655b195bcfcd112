/*
 * Adapts an UpdateDSEnvelopeListener to a function of a Throwable, reporting any failure as an
 * envelope update error.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.domain.listeners.UpdateDSEnvelopeListener
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException

import kotlin.jvm.functions.Function1

internal class DSEnvelopeDelegateUpdateDSEnvelopeClosure2(private val updateDSEnvelopeListener: UpdateDSEnvelopeListener) :
    Function1<Throwable, Unit> {

    /**
     * Whatever throwable arrives, the listener receives the same exception with code "21" and a
     * fixed message.
     */
    override fun invoke(e: Throwable) {
        updateDSEnvelopeListener.onError(
            DSEnvelopeException(
                "21",
                "Failed to update envelope"
            )
        )
    }

}
