/*
 * Turns each cached recipient row into a DSTemplateRecipient and starts a tab query for that
 * recipient within this template. It then writes the growing recipient list onto the shared
 * template definition. The tab results and errors go to the 1x3x1 and 1x3x2 handlers, which share
 * this emitter and the isError flag.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.domain.db.dao.TemplateTabDao
import com.dalvoza.androidsdk.domain.db.dao.TemplateTabListItemDao
import com.dalvoza.androidsdk.domain.db.models.DbTemplateRecipient
import com.dalvoza.androidsdk.domain.dto.TemplateDefinitionDto
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.dsmodels.DSTemplateRecipient
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicReference

/**
 * Converts cached template recipients and loads the tabs of each recipient.
 */
internal class TemplateRepositoryGetCachedTemplateSingleClosure1x3
    (
    private val templateTabDao: TemplateTabDao,
    private val templateId: String,
    private val dsTemplateDefinition: AtomicReference<DSTemplateDefinition?>,
    private val templateTabListItemDao: TemplateTabListItemDao,
    private val emitter: SingleEmitter<DSTemplateDefinition>,
    private val isError: AtomicReference<Boolean?>
) : (List<DbTemplateRecipient>) -> Unit {
    override fun invoke(recipientList: List<DbTemplateRecipient>) {
        val dsTemplateRecipientList = mutableListOf<DSTemplateRecipient>()
        for (dbTemplateRecipient in recipientList) {
            val dsTemplateRecipient = TemplateDefinitionDto().getDSTemplateRecipientFromDb(
                dbTemplateRecipient = dbTemplateRecipient
            )
            // The subscription is not kept. Its handler gets the same dsTemplateRecipient instance
            // that is added to the list below, so tab results arriving later refer to an object
            // already in the list.
            templateTabDao.getRecipientTabs(
                recipientId = dbTemplateRecipient.recipientId,
                templateId = templateId
            ).subscribe(
                TemplateRepositoryGetCachedTemplateSingleClosure1x3x1(
                    templateTabListItemDao,
                    dsTemplateRecipient,
                    emitter,
                    isError
                ),
                TemplateRepositoryGetCachedTemplateSingleClosure1x3x2(emitter, isError)
            )
            dsTemplateRecipientList.add(dsTemplateRecipient)
            // The same list is assigned again on every pass. With no recipient rows, recipients is
            // never set here. The reference must already hold a definition, or !! throws.
            dsTemplateDefinition.get()!!.recipients = dsTemplateRecipientList
        }
    }
}
