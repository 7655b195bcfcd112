/*
 * Maps a DSDocument to the string from the repository's cacheDocumentSingle for this envelope.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.models.Envelope
import com.dalvoza.androidsdk.dsmodels.DSDocument

internal class EnvelopeRepositoryCacheAllEnvelopeDocumentsFromApiCacheAllDocumentsSingleClosure(private val envelope: Envelope, private val repository: EnvelopeRepository) :
    Function1<DSDocument, String> {
    override fun invoke(dsDocument: DSDocument): String {
        DSMLog.d(EnvelopeRepository.TAG, "Downloading document with envelope: ${envelope.envelopeId} document: ${dsDocument.documentId}")
        // blockingGet waits on this thread, and an error from the Single is thrown out of invoke.
        return repository.cacheDocumentSingle(envelope, dsDocument).blockingGet()
    }
}
