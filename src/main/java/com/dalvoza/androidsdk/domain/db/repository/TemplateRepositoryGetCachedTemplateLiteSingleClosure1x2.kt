/*
 * Logs a failed template-table read and passes the same exception on to the subscriber.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import io.reactivex.SingleEmitter

internal class TemplateRepositoryGetCachedTemplateLiteSingleClosure1x2(private val emitter: SingleEmitter<DSTemplateDefinition>) :
    (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        DSMLog.e(
            TemplateRepository.TAG,
            "error retrieving from Template table - ${exception.message}",
            exception
        )
        // The original exception is forwarded unwrapped, so callers can test its type.
        emitter.onError(exception)
    }
}
