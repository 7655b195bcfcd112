/*
 * Success callback for a read of an envelope's tab list items. Each database row becomes a
 * DSTabListItem and is appended to the caller's list. Nothing is emitted on success, because the
 * caller owns both the list and the single.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeTabListItem
import com.dalvoza.androidsdk.domain.models.EnvelopePair
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSTabListItem
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import io.reactivex.SingleEmitter

internal class EnvelopeRepositoryGetCachedEnvelopeTabListItemsClosure(private val emitter: SingleEmitter<DSEnvelope>,
                                                                      private val envelopePair: EnvelopePair,
                                                                      private val listTabItems: ArrayList<DSTabListItem>
) : (List<DbEnvelopeTabListItem>?) -> Unit {

    override fun invoke(listItems: List<DbEnvelopeTabListItem>?) {
        // An empty result counts the same as null, so an envelope with no list items fails here.
        if (listItems != null && listItems.isNotEmpty()) {
            for (listItem in listItems) {
                val tiListItem = DSTabListItem(listItem.tabIdUuid,
                    listItem.text, listItem.value, listItem.selected)
                listTabItems.add(tiListItem)
            }
        } else {
            // The single fails with the list-items-null code and the shared pair is marked failed,
            // so the caller can see the read did not complete.
            emitter.onError(DSEnvelopeException(DSErrorCodes.ENVELOPE_DB_ENVELOPE_TAB_LIST_ITEMS_NULL.toString(),
                "DB Envelope tab list items are null"))
            envelopePair.isError = true
        }
    }
}
