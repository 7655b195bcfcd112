/*
 * Logs a failure reading the custom field rows and fails the shared emitter with that throwable.
 * It then sets the isError flag shared by the other cached-template handlers.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicReference

/**
 * Reports a failure while reading cached template custom fields.
 */
internal class TemplateRepositoryGetCachedTemplateSingleClosure1x6(
    private val emitter: SingleEmitter<DSTemplateDefinition>,
    private val isError: AtomicReference<Boolean?>
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        DSMLog.e(
            TemplateRepository.TAG,
            "error retrieving from TemplateCustomFields table ${throwable.message}",
            throwable
        )
        emitter
            .onError(
                throwable
            )
        // The flag is raised only after onError has been called on the emitter.
        isError.set(true)
    }
}
