/*
 * Converts each cached document row through TemplateDefinitionDto and stores the result as the
 * documents of the shared template definition.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.domain.db.models.DbTemplateDocument
import com.dalvoza.androidsdk.domain.dto.TemplateDefinitionDto
import com.dalvoza.androidsdk.dsmodels.DSDocument
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import java.util.concurrent.atomic.AtomicReference

/**
 * Converts cached template documents into documents of the template definition.
 */
internal class TemplateRepositoryGetCachedTemplateSingleClosure1x7
    (private val dsTemplateDefinition: AtomicReference<DSTemplateDefinition?>,
) : (List<DbTemplateDocument>) -> Unit {
    override fun invoke(dbTemplateDocumentList: List<DbTemplateDocument>) {
        val dsTemplateDocumentList = mutableListOf<DSDocument>()
        // The order of the rows is kept, so documents appear in the order the query returned them.
        for (dbTemplateDocument in dbTemplateDocumentList) {
            dsTemplateDocumentList.add(
                TemplateDefinitionDto().getDSDocumentFromDb(
                    dbTemplateDocument
                )
            )
        }
        // An empty input still assigns an empty list. A null reference makes !! throw.
        dsTemplateDefinition.get()!!.documents = dsTemplateDocumentList
    }
}
