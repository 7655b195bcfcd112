/*
 * Logs a failure reading the document rows and fails the shared emitter with it. It then sets the
 * isError flag shared by the other cached-template handlers.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicReference

/**
 * Reports a failure while reading cached template documents.
 */
internal class TemplateRepositoryGetCachedTemplateSingleClosure1x8
    (
    private val emitter: SingleEmitter<DSTemplateDefinition>,
    private val isError: AtomicReference<Boolean?>
) : (Throwable) -> Unit {

    override fun invoke(cachedDocumentError: Throwable) {
        DSMLog.e(
            TemplateRepository.TAG,
            "error retrieving from TemplateDocuments table ${cachedDocumentError.message}",
            cachedDocumentError
        )
        emitter
            .onError(
                cachedDocumentError
            )
        // The flag is raised only after the emitter has received the error.
        isError.set(true)
    }
}
