package com.dalvoza.androidsdk.domain.dto

import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.esign.model.FullName
import com.dalvoza.esign.model.Tabs
import com.dalvoza.esign.model.Text

// Converts the text tabs and the full name tabs of a recipient's tabs into DSTab objects.
open class BaseEnvelopeDto {
    fun getTextTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        var textTabs = ArrayList<DSTab>()
        envelopeRecipientTabs.textTabs?.forEach { tab ->
            // A tab is optional when its "required" flag is present and not "true"
            val isOptional = if (tab.required != null) {
                tab.required?.let { !it.toBoolean() }
            } else {
                null
            }
            val dsTab = DSTab.Builder()
                .documentId(tab.documentId)
                .recipientId(tab.recipientId)
                .type(DSTabType.TEXT)
                .tabLabel(tab.tabLabel ?: "")
                .name(tab.name ?: "")
                .pageNumber(tab.pageNumber?.toInt() ?: 1)
                .optional(isOptional ?: false)
                .locked(tab.locked?.toBoolean() ?: false)
                .value(tab.value ?: "")

            tab.xPosition?.let { dsTab.xPosition(tab.xPosition.toInt()) }

            tab.yPosition?.let { dsTab.yPosition(tab.yPosition.toInt()) }

            tab.height?.let { dsTab.height(tab.height.toInt()) }

            tab.width?.let { dsTab.width(tab.width.toInt()) }

            tab.anchorString?.let { dsTab.anchorString(it) }

            tab.anchorUnits?.let { dsTab.anchorUnits(it) }

            tab.anchorXOffset?.let { dsTab.anchorXOffset(it.toInt()) }

            tab.anchorYOffset?.let { dsTab.anchorYOffset(it.toInt()) }

            tab.anchorIgnoreIfNotPresent?.let { dsTab.anchorIgnoreIfNotPresent(it.toBoolean()) }

            tab.anchorCaseSensitive?.let { dsTab.anchorCaseSensitive(it.toBoolean()) }

            tab.tabGroupLabels?.let {
                if (tab.tabGroupLabels.isNotEmpty()) {
                    dsTab.tabGroupLabel(tab.tabGroupLabels[0] as String)
                }
            }

            tab.tabLabel?.let { dsTab.tabLabel(tab.tabLabel) }

            tab.tooltip?.let { dsTab.tooltip(tab.tooltip) }

            tab.conditionalParentLabel?.let { dsTab.conditionalParentLabel(tab.conditionalParentLabel) }

            tab.conditionalParentValue?.let { dsTab.conditionalParentValue(tab.conditionalParentValue) }

            tab.concealValueOnDocument?.let { dsTab.concealValueOnDocument(tab.concealValueOnDocument.toBoolean()) }

            val textTab = dsTab.build()
            textTab.tabId = tab.tabId
            textTab.maxLength = tab.maxLength?.toInt()
            textTab.disableAutoSize = tab.disableAutoSize?.toBoolean()
            textTab.font = tab.font
            textTab.fontColor = tab.fontColor
            textTab.fontSize = tab.fontSize
            textTab.errorDetails = getErrorString(tab.errorDetails)
            textTabs.add(textTab)
        }
        return textTabs
    }

    fun getFullNameTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        var fullNameTabs = ArrayList<DSTab>()
        envelopeRecipientTabs.fullNameTabs?.forEach { tab ->

            val dsTab = DSTab.Builder()
                .documentId(tab.documentId)
                .recipientId(tab.recipientId)
                .type(com.dalvoza.androidsdk.dsmodels.DSTabType.FULL_NAME)
                .tabLabel(tab.tabLabel ?: "")
                .name(tab.name ?: "")
                .pageNumber(tab.pageNumber?.toInt() ?: 1)
                .value(tab.value ?: "")

            tab.xPosition?.let { dsTab.xPosition(tab.xPosition.toInt()) }

            tab.yPosition?.let { dsTab.yPosition(tab.yPosition.toInt()) }

            tab.height?.let { dsTab.height(tab.height.toInt()) }

            tab.width?.let { dsTab.width(tab.width.toInt()) }

            tab.anchorString?.let { dsTab.anchorString(it) }

            tab.anchorUnits?.let { dsTab.anchorUnits(it) }

            tab.anchorXOffset?.let { dsTab.anchorXOffset(it.toInt()) }

            tab.anchorYOffset?.let { dsTab.anchorYOffset(it.toInt()) }

            tab.anchorIgnoreIfNotPresent?.let { dsTab.anchorIgnoreIfNotPresent(it.toBoolean()) }

            tab.anchorCaseSensitive?.let { dsTab.anchorCaseSensitive(it.toBoolean()) }

            tab.tabGroupLabels?.let {
                if (tab.tabGroupLabels.isNotEmpty()) {
                    dsTab.tabGroupLabel(tab.tabGroupLabels[0] as String)
                }
            }

            tab.tabLabel?.let { dsTab.tabLabel(tab.tabLabel) }

            tab.tooltip?.let { dsTab.tooltip(tab.tooltip) }

            tab.conditionalParentLabel?.let { dsTab.conditionalParentLabel(tab.conditionalParentLabel) }

            tab.conditionalParentValue?.let { dsTab.conditionalParentValue(tab.conditionalParentValue) }

            val fullNameTab = dsTab.build()
            fullNameTab.tabId = tab.tabId
            fullNameTab.errorDetails = getErrorString(tab.errorDetails)
            fullNameTabs.add(fullNameTab)
        }

        return fullNameTabs
    }

}
