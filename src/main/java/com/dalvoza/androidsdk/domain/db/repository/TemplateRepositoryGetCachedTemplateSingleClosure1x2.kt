package com.dalvoza.androidsdk.domain.db.repository

import androidx.room.EmptyResultSetException
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicReference

/**
 * Error handler used when retrieving [DbTemplate] from DB fails
 */
internal class TemplateRepositoryGetCachedTemplateSingleClosure1x2(
    private val emitter: SingleEmitter<DSTemplateDefinition>,
    private val isError: AtomicReference<Boolean?>
) : (Throwable) -> Unit {

    /**
     * A missing template and a database failure both end the same way. Only the logging differs.
     */
    override fun invoke(exception: Throwable) {
        /**
         * [EmptyResultSetException] means no Template is present with templateId in DB.
         * Does not require any logging.
         * Otherwise any other throwable would mean something wrong in DB operation, should be logged as error.
         */
        if (exception !is EmptyResultSetException) {
            DSMLog.e(
                TemplateRepository.TAG,
                "error retrieving from Template table - ${exception.message}",
                exception
            )
        }
        emitter.onError(exception)
        // Marks the shared flag after failing the emitter, matching the other handlers that use
        // isError.
        isError.set(true)
    }
}
