/*
 * Converts the downloaded database template rows into DSTemplate objects and emits the list.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.domain.db.models.DbTemplate
import com.dalvoza.androidsdk.domain.dto.TemplateDefinitionDto
import com.dalvoza.androidsdk.dsmodels.DSTemplate
import io.reactivex.SingleEmitter

/**
 * Converts the downloaded database templates and emits them.
 */
internal class TemplateRepositoryGetDownloadedTemplatesSingleClosure1x1
    (
    private val emitter: SingleEmitter<List<DSTemplate>>
) : (List<DbTemplate>?) -> Unit {
    override fun invoke(dbTemplatesList: List<DbTemplate>?) {
        val dsTemplatesList = mutableListOf<DSTemplate>()
        // A null list is treated as empty, so an empty list is emitted rather than an error.
        if (dbTemplatesList != null) {
            for (dbTemplate in dbTemplatesList) {
                // Rows are converted in their input order through a new TemplateDefinitionDto each
                // time.
                dsTemplatesList.add(
                    TemplateDefinitionDto().getDSTemplateFromDb(
                        dbTemplate
                    )
                )
            }
        }
        emitter.onSuccess(dsTemplatesList)
    }
}
