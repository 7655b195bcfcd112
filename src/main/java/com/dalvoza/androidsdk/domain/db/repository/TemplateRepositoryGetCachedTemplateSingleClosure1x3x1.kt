/*
 * Builds the tab list for one recipient from database tab rows. Each tab becomes a DSTab. LIST
 * tabs also look up their list items through the DAO. The finished list replaces the recipient's
 * tabs. A lookup failure goes to the shared emitter and sets the shared isError flag.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.db.dao.TemplateTabListItemDao
import com.dalvoza.androidsdk.domain.db.models.DbTemplateTab
import com.dalvoza.androidsdk.domain.dto.TemplateDefinitionDto
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabListItem
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.dsmodels.DSTemplateRecipient
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicReference

/**
 * Used in extracting list of [DSTab]
 */
internal class TemplateRepositoryGetCachedTemplateSingleClosure1x3x1(
    private val templateTabListItemDao: TemplateTabListItemDao,
    private val recipientToAdd: DSTemplateRecipient,
    private val emitter: SingleEmitter<DSTemplateDefinition>,
    private val isError: AtomicReference<Boolean?>
) : (List<DbTemplateTab>) -> Unit {
    /**
     * Maps each tab to a [DSTab], fetching [DbTemplateTabListItem]s for tabs of type [DSTabType.LIST],
     * and sets the resulting list on the recipient.
     */
    override fun invoke(listTabs: List<DbTemplateTab>) {
        // Collected into a new list, so a list of zero rows gives the recipient an empty tab list.
        val tabList: MutableList<DSTab> = ArrayList()
        for (tab in listTabs) {
            // Starts as null for each tab, so non-LIST tabs and failed lookups pass null items to
            // the mapper.
            var tabListItems: List<DSTabListItem>? = null
            if (tab.type == DSTabType.LIST) {
                // tabListItems is read just after subscribe returns, so it holds the items only if
                // the DAO result arrives on this same call.
                templateTabListItemDao.getTabListItems(templateTabId = tab.tabIdUuid)
                    .subscribe(
                        { dbTabListItems ->
                            tabListItems =
                                TemplateDefinitionDto().getDSTemplateTabListItemsFromDb(dbTemplateTabListItems = dbTabListItems)
                        },
                        { error ->
                            DSMLog.e(
                                TemplateRepository.TAG,
                                "error retrieving from TemplateTabListItem table ${error.message}",
                                error
                            )
                            // The loop keeps going after an error, so the failing tab is still
                            // added with null items.
                            emitter.onError(error)
                            isError.set(true)
                        }
                    )
            }
            tabList.add(
                TemplateDefinitionDto().getDSTemplateTabFromDb(
                    dbTemplateTab = tab,
                    list = tabListItems
                )
            )
        }
        // Runs even when a lookup has failed, overwriting whatever tabs the recipient held before.
        recipientToAdd.tabs = tabList
    }
}
