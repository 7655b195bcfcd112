/*
 * Logs a failure reading the downloaded templates and fails the emitter with a
 * DSTemplateException.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import io.reactivex.SingleEmitter

/**
 * Reports a failure while reading the downloaded templates.
 */
internal class TemplateRepositoryGetDownloadedTemplatesFullDefinitionSingleClosure1x2
    (
    private val emitter: SingleEmitter<List<DSTemplateDefinition>>
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        DSMLog.e(
            TemplateRepository.TAG,
            "Error in Getting Downloaded Templates: ${error.message}"
        )
        // Only the message is carried into the new exception; the original throwable is not passed
        // on.
        emitter
            .onError(
                DSTemplateException(error.message)
            )
    }
}
