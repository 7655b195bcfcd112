/*
 * Logs a failure reading the recipient rows and fails the shared emitter with the same exception.
 * It then sets the isError flag that the other cached-template handlers share.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicReference

/**
 * Reports a failure while reading cached template recipients.
 */
internal class TemplateRepositoryGetCachedTemplateSingleClosure1x4 (
    private val emitter: SingleEmitter<DSTemplateDefinition>,
    private val isError: AtomicReference<Boolean?>
) : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        DSMLog.e(
            TemplateRepository.TAG,
            "error retrieving from TemplateRecipient table ${exception.message}",
            exception
        )
        emitter
            .onError(
                exception
            )
        // The flag is raised only after the emitter has already been failed.
        isError.set(true)
    }
}
