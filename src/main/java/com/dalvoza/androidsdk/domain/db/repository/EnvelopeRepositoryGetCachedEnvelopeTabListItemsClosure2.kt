/*
 * Error callback for a read of the envelope tab list items table: it logs the cause, passes the
 * same throwable to the waiting single and then marks the shared envelope pair as failed.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.models.EnvelopePair
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import io.reactivex.SingleEmitter

internal class EnvelopeRepositoryGetCachedEnvelopeTabListItemsClosure2(private val emitter: SingleEmitter<DSEnvelope>,
                                                                       private val envelopePair: EnvelopePair
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        DSMLog.e(EnvelopeRepository.TAG, "Error retrieving from Envelope TabListItems table - ${throwable.message}", throwable)
        emitter.onError(throwable)
        envelopePair.isError = true
    }
}
