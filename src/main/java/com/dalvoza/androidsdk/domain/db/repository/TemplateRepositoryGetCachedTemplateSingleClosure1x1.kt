/*
 * Success handler for a template read from the database. It writes into two AtomicReferences owned
 * by the caller: isError, or the mapped definition. The caller can inspect them after the query
 * returns.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.db.models.DbTemplate
import com.dalvoza.androidsdk.domain.dto.TemplateDefinitionDto
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.util.DownloadStatus
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicReference

/**
 * Handles a [DbTemplate] fetched from DB
 */
internal class TemplateRepositoryGetCachedTemplateSingleClosure1x1(
    private val checkDownloadStatus: Boolean,
    private val emitter: SingleEmitter<DSTemplateDefinition>,
    private val isError: AtomicReference<Boolean?>,
    private val dsTemplateDefinition: AtomicReference<DSTemplateDefinition?>
) : (DbTemplate) -> Unit {
    /**
     * Check if downloadStatus is [DownloadStatus.ERROR] then emit the error.
     * Otherwise map it to a [DSTemplateDefinition].
     */
    override fun invoke(template: DbTemplate) {
        // With checkDownloadStatus false, a template marked ERROR is still mapped as if it were
        // valid.
        if (checkDownloadStatus && template.downloadStatus == DownloadStatus.ERROR) {
            DSMLog.e(TemplateRepository.TAG, "error in downloading the template")
            // The emitter gets the error first; isError is only set afterwards.
            emitter.onError(DSTemplateException("Template downloaded with error"))
            // Marks the shared flag so the caller can skip further steps for this template.
            isError.set(true)
        } else {
            // dsTemplateDefinition is left untouched on the error branch, so it keeps its previous
            // value.
            dsTemplateDefinition.set(
                TemplateDefinitionDto().getDSTemplateDefinitionFromDb(dbTemplate = template))
        }
    }
}
