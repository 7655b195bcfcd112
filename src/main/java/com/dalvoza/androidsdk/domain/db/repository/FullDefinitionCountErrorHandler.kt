package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import java.util.concurrent.atomic.AtomicReference

/**
 * Logs a failed template definition, lowers the number of expected definitions and emits if the rest are loaded.
 */
internal class FullDefinitionCountErrorHandler
    (
    private val sizeToCheck: AtomicReference<Int?>,
    private val addHandler: FullDefinitionAddHandler
) : (Throwable) -> Unit {

    override fun invoke(cachedTemplateError: Throwable) {
        sizeToCheck.set(sizeToCheck.get()!! - 1)
        addHandler.emitIfAllLoaded()
        DSMLog.e(
            TemplateRepository.TAG,
            "Error in Getting Downloaded TemplateDefinition: ${cachedTemplateError.message}"
        )
    }
}
