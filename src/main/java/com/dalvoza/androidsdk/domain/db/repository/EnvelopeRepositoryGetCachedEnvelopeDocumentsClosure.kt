/*
 * Turns the document rows read from the DB into DSDocument objects and sets them as the envelope's
 * document list on the shared EnvelopePair. Each row goes through DSDocument.Builder for its id,
 * name and uri, and then pages, order and size are set on the built object. A null or empty result
 * counts as an error: the emitter fails with code "12" and isError is set.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeDocument
import com.dalvoza.androidsdk.domain.models.EnvelopePair
import com.dalvoza.androidsdk.dsmodels.DSDocument
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException

import io.reactivex.SingleEmitter

/**
 * Fetches the documents associated with the [DSEnvelope] from the DB
 */
internal class EnvelopeRepositoryGetCachedEnvelopeDocumentsClosure(
    private val emitter: SingleEmitter<DSEnvelope>,
    private val envelopePair: EnvelopePair
) : (List<DbEnvelopeDocument>?) -> Unit {

    override fun invoke(envelopeDocumentList: List<DbEnvelopeDocument>?) {
        if (!envelopeDocumentList.isNullOrEmpty()) {
            // The list is sized to the row count up front, and its order follows the rows as
            // returned, not their order field.
            val documents = ArrayList<DSDocument>(envelopeDocumentList.size)
            for (envelopeDocument in envelopeDocumentList) {
                val builder = DSDocument.Builder()
                    .documentId(envelopeDocument.documentId)
                    .name(envelopeDocument.name)
                builder.uri = envelopeDocument.uri
                val document = builder.build(false)
                document.pages = envelopeDocument.pages
                document.order = envelopeDocument.order
                document.size = envelopeDocument.size
                documents.add(document)
            }
            // This is where envelope's documents are set from DB
            envelopePair.envelope.documents = documents
        } else {
            emitter.onError(
                DSEnvelopeException(
                    "12",
                    "No documents are found in the DB for this envelope"
                )
            )
            envelopePair.isError = true
        }
    }
}
