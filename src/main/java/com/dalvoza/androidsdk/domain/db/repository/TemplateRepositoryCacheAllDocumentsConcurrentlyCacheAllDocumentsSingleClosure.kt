/*
 * Adapts each template document into a blocking call that caches it and returns the result. The
 * caller supplies the template and repository once, then invokes the function per document.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.dsmodels.DSDocument
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition

/**
 * Works as a plain function from a document to a nullable string, so it can be passed wherever
 * such a mapper is expected.
 */
internal class TemplateRepositoryCacheAllDocumentsConcurrentlyCacheAllDocumentsSingleClosure(private val template: DSTemplateDefinition,
                                               private val repository: TemplateRepository): (DSDocument) -> String? {

    override fun invoke(dsDocument: DSDocument): String? {
        DSMLog.d(
            TemplateRepository.Companion.TAG,
            "Downloading document with template: " + template.templateId + " document: " + dsDocument.documentId
        )

        // blockingGet holds the calling thread until the Single finishes, and rethrows if it
        // fails.
        return repository.cacheDocumentSingle(
            template,
            dsDocument
        ).blockingGet()
    }
}
