package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import java.util.concurrent.atomic.AtomicReference

/**
 * Logs a failed template definition and lowers the number of expected definitions.
 */
internal class FullDefinitionCountErrorHandler
    (
    private val sizeToCheck: AtomicReference<Int?>
) : (Throwable) -> Unit {

    override fun invoke(cachedTemplateError: Throwable) {
        // One fewer definition will arrive, so the add handler's target shrinks. The count must
        // already be set, or this throws.
        sizeToCheck.set(sizeToCheck.get()!! - 1)
        DSMLog.e(
            TemplateRepository.TAG,
            "Error in Getting Downloaded TemplateDefinition: ${cachedTemplateError.message}"
        )
    }
}
