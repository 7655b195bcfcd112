/*
 * Turns an EnvelopeTemplate from the API into a template definition and caches it, acting as the
 * mapping step that yields a single cached DSTemplate. When the template contains anchor tags,
 * each recipient's tabs are fetched before caching. The stored definition therefore already
 * carries those tabs.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.domain.db.repository.TemplateRepository
import com.dalvoza.androidsdk.domain.dto.BaseEnvelopeDto
import com.dalvoza.androidsdk.domain.dto.TemplateDefinitionDto
import com.dalvoza.androidsdk.domain.rest.service.TemplateService
import com.dalvoza.androidsdk.domain.util.TemplateUtils
import com.dalvoza.androidsdk.dsmodels.DSTemplate
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.esign.model.EnvelopeTemplate
import io.reactivex.SingleSource

internal class DSTemplateDelegateCacheTemplateClosure(
        private val templateService: TemplateService,
        private val loggedInUser: DSUser,
        private val templateId: String
) : Function1<EnvelopeTemplate, SingleSource<out DSTemplate>> {

    override fun invoke(template: EnvelopeTemplate): SingleSource<out DSTemplate> {
        val templateDefinition = TemplateDefinitionDto().getDSTemplateDefinitionFromApi(template)
        // Each fetch below uses blockingGet, so the current thread waits for every recipient in
        // turn. An error from any fetch is thrown out of invoke, and nothing is cached. A null
        // recipients list skips the loop.
        if (TemplateUtils.containsAnchorTags(template)) {
            // Anchor tabs are only resolved per recipient, so fetch each recipient's tabs
            templateDefinition.recipients?.forEach { recipient ->
                val tabs = templateService
                        .getTemplateRecipientTabs(
                                loggedInUser.accountId,
                                templateId,
                                recipient.recipientId
                        )
                        .blockingGet()
                // The tabs are rebuilt using the recipient's status, which may be null.
                recipient.tabs =
                        BaseEnvelopeDto().buildTabsFromApi(tabs, recipient.status?.recipientStatus)
            }
        }
        val templateRepository = TemplateRepository()
        // The repository's single is returned unsubscribed, so the caching work starts only when
        // the caller subscribes.
        return templateRepository.cacheTemplate(templateDefinition)
    }
}
