/*
 * Splits the cached custom field rows by type and builds text and list custom fields through
 * TemplateDefinitionDto. Both lists are then stored as the customFields of the shared template
 * definition.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.domain.db.models.DbTemplateCustomFields
import com.dalvoza.androidsdk.domain.dto.TemplateDefinitionDto
import com.dalvoza.androidsdk.domain.util.CustomFieldType
import com.dalvoza.androidsdk.dsmodels.DSCustomFields
import com.dalvoza.androidsdk.dsmodels.DSListCustomField
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.dsmodels.DSTextCustomField
import java.util.concurrent.atomic.AtomicReference

/**
 * Converts cached custom fields into text and list custom fields of the template definition.
 */
internal class TemplateRepositoryGetCachedTemplateSingleClosure1x5
    (
    private val dsTemplateDefinition: AtomicReference<DSTemplateDefinition?>,
) : (List<DbTemplateCustomFields>) -> Unit {

    override fun invoke(dbCustomFieldsList: List<DbTemplateCustomFields>) {
        val dsTextCustomFieldList = mutableListOf<DSTextCustomField>()
        val dsListCustomFieldList = mutableListOf<DSListCustomField>()
        for (dbTemplateCustomField in dbCustomFieldsList) {
            // Rows of any type other than TEXT or LIST are dropped without notice. For example,
            // rows TEXT, LIST, TEXT give two text fields and one list field.
            when (dbTemplateCustomField.type) {
                CustomFieldType.TEXT -> {
                    dsTextCustomFieldList.add(
                        TemplateDefinitionDto().getDSTemplateTextCustomFieldFromDb(
                            dbTemplateCustomField
                        )
                    )
                }

                CustomFieldType.LIST -> {
                    dsListCustomFieldList.add(
                        TemplateDefinitionDto().getDSTemplateListCustomFieldFromDb(
                            dbTemplateCustomField
                        )
                    )
                }

                else -> {
                }
            }
        }
        // This is assigned even for an empty input, which leaves two empty lists and replaces any
        // earlier customFields. It needs the reference to hold a definition, or !! throws.
        dsTemplateDefinition.get()!!.customFields =
            DSCustomFields(listCustomFields = dsListCustomFieldList, textCustomFields = dsTextCustomFieldList)
    }
}
