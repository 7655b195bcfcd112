/*
 * Logs a failure retrieving the downloaded templates, with its stack, and fails the emitter with
 * the same error object.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.dsmodels.DSTemplate
import io.reactivex.SingleEmitter

/**
 * Reports a failure while retrieving the downloaded templates.
 */
internal class TemplateRepositoryGetDownloadedTemplatesSingleClosure1x2
    (
    private val emitter: SingleEmitter<List<DSTemplate>>
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        DSMLog.e(
            TemplateRepository.TAG,
            "Error in retrieving the downloaded templates - ${error.message}",
            error
        )
        emitter
            .onError(
                error
            )
    }
}
