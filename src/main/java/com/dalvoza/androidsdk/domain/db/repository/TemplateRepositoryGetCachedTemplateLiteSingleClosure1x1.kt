/*
 * Maps a template read from the database to a DSTemplateDefinition and emits it, without checking
 * its download status.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.domain.db.models.DbTemplate
import com.dalvoza.androidsdk.domain.dto.TemplateDefinitionDto
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import io.reactivex.SingleEmitter

internal class TemplateRepositoryGetCachedTemplateLiteSingleClosure1x1(private val emitter: SingleEmitter<DSTemplateDefinition>) :
    (DbTemplate) -> Unit {
    override fun invoke(template: DbTemplate) {
        // A new TemplateDefinitionDto is created on each call to do the mapping.
        emitter.onSuccess(TemplateDefinitionDto().getDSTemplateDefinitionFromDb(dbTemplate = template))
    }
}
