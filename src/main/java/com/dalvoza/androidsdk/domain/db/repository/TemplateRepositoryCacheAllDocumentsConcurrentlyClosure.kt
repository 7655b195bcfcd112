/*
 * Completes the template Single with a minimal DSTemplate once the per-document downloads report
 * back.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.dsmodels.DSTemplate
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import io.reactivex.SingleEmitter

internal class TemplateRepositoryCacheAllDocumentsConcurrentlyClosure(
    private val template: DSTemplateDefinition,
    private val subscriber: SingleEmitter<DSTemplate>
): (List<String?>) -> Unit {

    /**
     * documentIds is never read, so an empty list or null entries still lead to success.
     */
    override fun invoke(documentIds: List<String?>) {
        DSMLog.d(TemplateRepository.Companion.TAG, "Template documents downloaded successfully")
        // Only the id and name are copied; the third field is left null.
        val dsTemplate = DSTemplate(template.templateId, template.name, null)
        subscriber.onSuccess(dsTemplate)
    }
}
