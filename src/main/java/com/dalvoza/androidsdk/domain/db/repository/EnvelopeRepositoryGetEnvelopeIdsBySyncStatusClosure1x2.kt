/*
 * Error callback for the lookup of envelope ids by sync status. It logs the raw failure together
 * with the statuses that were asked for, then fails the single with a fixed get-envelope-ids
 * error.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import com.dalvoza.androidsdk.util.SyncStatus
import io.reactivex.SingleEmitter

internal class EnvelopeRepositoryGetEnvelopeIdsBySyncStatusClosure1x2(private val syncStatusList: List<SyncStatus>,
                                                                      private val emitter: SingleEmitter<List<String>>
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        DSMLog.e(EnvelopeRepository.TAG, "Error retrieving envelopeId's from DB for $syncStatusList from Envelope table - ${throwable.message}", throwable)
        // Only the logged message keeps the cause; the subscriber receives a fixed text and code
        // instead of the original throwable.
        emitter.onError(DSEnvelopeException(DSErrorCodes.ENVELOPE_GET_ENVELOPE_IDS_ERROR.toString(), "Error in getting envelopeId's from DB for syncStatus"))
    }
}
