/*
 * Maps a template search result to the SDK's template list, copying each template's id and name
 * along with the result and total set sizes, and returns null when there are no templates.
 */
package com.dalvoza.androidsdk.domain.dto

import com.dalvoza.androidsdk.dsmodels.DSTemplate
import com.dalvoza.androidsdk.dsmodels.DSTemplates
import com.dalvoza.esign.model.EnvelopeTemplateResults

/**
 * The DTO file where the [EnvelopeTemplateResults] are converted to [DSTemplates]
 *
 */
internal class TemplatesDto {
    fun getDSTemplates(envelopeTemplateResults: EnvelopeTemplateResults): DSTemplates? {
        val totalTemplates = envelopeTemplateResults.resultSetSize.toInt()
        val totalTemplateSet = envelopeTemplateResults.totalSetSize.toInt()
        val templates: ArrayList<DSTemplate> =
            envelopeTemplates@ envelopeTemplateResults.envelopeTemplates?.let { templatesList ->
                if (templatesList.isEmpty()) {
                    // This return leaves getDSTemplates itself, so an empty list gives null, just
                    // as a missing list does at the elvis below.
                    return null
                }

                val envelopeTemplates: ArrayList<DSTemplate> =
                    arrayListOf()
                templatesList.forEach {
                    // Templates keep the order of the source list, and the third DSTemplate
                    // argument is always null here.
                    envelopeTemplates.add(
                        DSTemplate(
                            templateId = it.templateId,
                            templateName = it.name,
                            null
                        )
                    )

                }
                envelopeTemplates
            } ?: return null

        return DSTemplates(
            templates = templates,
            totalTemplates = totalTemplates,
            totalTemplateSet = totalTemplateSet
        )
    }
}
