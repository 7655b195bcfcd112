package com.dalvoza.androidsdk.domain.dto

import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabListItem
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.esign.model.FirstName
import com.dalvoza.esign.model.ListItem
import com.dalvoza.esign.model.Tabs

/**
 * This class is used to pass the envelope recipient data to the domain layer models
 */
open class BaseEnvelopeDto() {


    fun getListTabs(envelopeRecipientTabs: Tabs): List<DSTab> {

        val listTabs: MutableList<DSTab> = mutableListOf()
        val tabs = envelopeRecipientTabs.listTabs

        if (tabs != null) {
            for (listItem in tabs) {
                val optional = if (listItem.required != null) {
                    listItem.required != null && !(listItem.required!!.toBoolean())
                } else {
                    null
                }

                val tab = DSTab.Builder()
                    .documentId(listItem.documentId)
                    .recipientId(listItem.recipientId)
                    .type(DSTabType.LIST)
                    .tabLabel(listItem.tabLabel ?: "")
                    .pageNumber(listItem.pageNumber?.toInt() ?: 1)
                    .listItems(getTabListItems(listItem.tabId, listItem.listItems))
                    .optional(optional ?: false)
                    .locked(listItem.locked?.toBoolean() ?: false)
                    .value(listItem.value ?: "")

                listItem.xPosition?.let { tab.xPosition(listItem.xPosition!!.toInt()) }
                listItem.yPosition?.let { tab.yPosition(listItem.yPosition!!.toInt()) }
                listItem.height?.let { tab.height(listItem.height!!.toInt()) }
                listItem.width?.let { tab.width(listItem.width!!.toInt()) }
                listItem.anchorString?.let { tab.anchorString(listItem.anchorString) }
                listItem.anchorUnits?.let { tab.anchorUnits(listItem.anchorUnits) }
                listItem.anchorXOffset?.let { tab.anchorXOffset(listItem.anchorXOffset!!.toInt()) }
                listItem.anchorYOffset?.let { tab.anchorYOffset(listItem.anchorYOffset!!.toInt()) }
                listItem.anchorIgnoreIfNotPresent?.let { tab.anchorIgnoreIfNotPresent(listItem.anchorIgnoreIfNotPresent!!.toBoolean()) }
                listItem.anchorCaseSensitive?.let { tab.anchorCaseSensitive(listItem.anchorCaseSensitive!!.toBoolean()) }
                if (listItem.tabGroupLabels != null && listItem.tabGroupLabels.isNotEmpty()) {
                    tab.tabGroupLabel(listItem.tabGroupLabels[0])
                }
                listItem.tabLabel?.let { tab.tabLabel(listItem.tabLabel) }
                listItem.tooltip?.let { tab.tooltip(listItem.tooltip) }
                listItem.conditionalParentLabel?.let { tab.conditionalParentLabel(listItem.conditionalParentLabel) }
                listItem.conditionalParentValue?.let { tab.conditionalParentValue(listItem.conditionalParentValue) }
                val createdTab = tab.build()
                createdTab.tabId = listItem.tabId
                createdTab.errorDetails = getErrorString(listItem.errorDetails)
                listTabs.add(createdTab)
            }
        }

        return listTabs
    }

    private fun getTabListItems(
        tabId: String, listItems: List<ListItem>
    ): ArrayList<DSTabListItem> {
        val tabListItems: ArrayList<DSTabListItem> = ArrayList()
        for (item in listItems) {
            val listItem = DSTabListItem(
                templateTabId = tabId,
                text = item.text,
                value = item.value,
                selected = item.selected?.toBoolean() ?: false
            )
            tabListItems.add(listItem)
        }

        return tabListItems
    }

    fun getFirstNameTabs(envelopeRecipientTabs: Tabs): List<DSTab> {

        val firstNameTabs: MutableList<DSTab> = mutableListOf()
        val tabs = envelopeRecipientTabs.firstNameTabs

        if (tabs != null) {
            for (firstNameItem in tabs) {
                val tab = DSTab.Builder()
                    .documentId(firstNameItem.documentId)
                    .recipientId(firstNameItem.recipientId)
                    .type(DSTabType.FIRST_NAME)
                    .tabLabel(firstNameItem.tabLabel ?: "")
                    .name(firstNameItem.name ?: "")
                    .pageNumber(firstNameItem.pageNumber?.toInt() ?: 1)
                    .value(firstNameItem.value ?: "")

                firstNameItem.xPosition?.let { tab.xPosition(firstNameItem.xPosition!!.toInt()) }
                firstNameItem.yPosition?.let { tab.yPosition(firstNameItem.yPosition!!.toInt()) }
                firstNameItem.height?.let { tab.height(firstNameItem.height!!.toInt()) }
                firstNameItem.width?.let { tab.width(firstNameItem.width!!.toInt()) }
                firstNameItem.anchorString?.let { tab.anchorString(firstNameItem.anchorString) }
                firstNameItem.anchorUnits?.let { tab.anchorUnits(firstNameItem.anchorUnits) }
                firstNameItem.anchorXOffset?.let { tab.anchorXOffset(firstNameItem.anchorXOffset!!.toInt()) }
                firstNameItem.anchorYOffset?.let { tab.anchorYOffset(firstNameItem.anchorYOffset!!.toInt()) }
                firstNameItem.anchorIgnoreIfNotPresent?.let { tab.anchorIgnoreIfNotPresent(firstNameItem.anchorIgnoreIfNotPresent!!.toBoolean()) }
                firstNameItem.anchorCaseSensitive?.let { tab.anchorCaseSensitive(firstNameItem.anchorCaseSensitive!!.toBoolean()) }
                if (firstNameItem.tabGroupLabels != null && firstNameItem.tabGroupLabels.isNotEmpty()) {
                    tab.tabGroupLabel(firstNameItem.tabGroupLabels[0])
                }
                firstNameItem.tabLabel?.let { tab.tabLabel(firstNameItem.tabLabel) }
                firstNameItem.tooltip?.let { tab.tooltip(firstNameItem.tooltip) }
                firstNameItem.conditionalParentLabel?.let { tab.conditionalParentLabel(firstNameItem.conditionalParentLabel) }
                firstNameItem.conditionalParentValue?.let { tab.conditionalParentValue(firstNameItem.conditionalParentValue) }
                val firstNametab = tab.build()
                firstNametab.tabId = firstNameItem.tabId
                firstNametab.errorDetails = getErrorString(firstNameItem.errorDetails)
                firstNameTabs.add(firstNametab)
            }
        }

        return firstNameTabs
    }
}
