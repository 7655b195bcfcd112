package com.dalvoza.androidsdk.domain.dto

import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.esign.model.Tabs

// Converts company tabs and title tabs into lists of DSTab objects.
open class BaseEnvelopeDto {
    fun getCompanyTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        val companyTabsList = ArrayList<DSTab>()
            envelopeRecipientTabs.companyTabs?.forEach { company ->
                companyTabsList.add(DSTab.Builder()
                    .documentId(company.documentId)
                    .recipientId(company.recipientId)
                    .type(DSTabType.COMPANY)
                    .tabLabel(company.tabLabel ?: "")
                    .name(company.name ?: "")
                    .pageNumber(company.pageNumber?.toInt() ?: 1)
                    .optional(company.required?.let { !company.required.toBoolean() } ?: false)
                    .locked(company.locked?.toBoolean() ?: false)
                    .value(company.value ?: "").apply {
                        company.xPosition?.let { xPosition(company.xPosition.toInt()) }
                        company.yPosition?.let { yPosition(company.yPosition.toInt()) }

                        company.height?.let { height(company.height.toInt()) }
                        company.width?.let { width(company.width.toInt()) }

                        company.anchorString?.let { anchorString(company.anchorString) }
                        company.anchorUnits?.let { anchorUnits(company.anchorUnits) }
                        company.anchorXOffset?.let { anchorXOffset(company.anchorXOffset.toInt()) }
                        company.anchorYOffset?.let { anchorYOffset(company.anchorYOffset.toInt()) }
                        company.anchorIgnoreIfNotPresent?.let { anchorIgnoreIfNotPresent(company.anchorIgnoreIfNotPresent.toBoolean()) }
                        company.anchorCaseSensitive?.let { anchorCaseSensitive(company.anchorCaseSensitive.toBoolean()) }

                        company.tabGroupLabels?.takeIf { it.isNotEmpty() }?.let { tabGroupLabel(it[0]) }
                        company.tabLabel?.let { tabLabel(company.tabLabel) }

                        company.tooltip?.let { tooltip(company.tooltip) }
                        company.conditionalParentLabel?.let { conditionalParentLabel(company.conditionalParentLabel) }
                        company.conditionalParentValue?.let { conditionalParentValue(company.conditionalParentValue) }
                        company.concealValueOnDocument?.let { concealValueOnDocument(company.concealValueOnDocument.toBoolean()) }

                    }
                    .build().apply {
                        tabId = company.tabId
                        errorDetails = getErrorString(company.errorDetails)
                    })
            }
        return companyTabsList
    }

    fun getTitleTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        val titleTabsList = ArrayList<DSTab>()
        envelopeRecipientTabs.titleTabs?.forEach { title ->
            titleTabsList.add(DSTab.Builder()
                .documentId(title.documentId)
                .recipientId(title.recipientId)
                .type(DSTabType.TITLE)
                .tabLabel(title.tabLabel ?: "")
                .name(title.name ?: "")
                .pageNumber(title.pageNumber?.toInt() ?: 1)
                .optional(title.required?.let { !title.required.toBoolean() } ?: false)
                .locked(title.locked?.toBoolean() ?: false)
                .value(title.value ?: "").apply {
                    title.xPosition?.let { xPosition(title.xPosition.toInt()) }
                    title.yPosition?.let { yPosition(title.yPosition.toInt()) }

                    title.height?.let { height(title.height.toInt()) }
                    title.width?.let { width(title.width.toInt()) }

                    title.anchorString?.let { anchorString(title.anchorString) }
                    title.anchorUnits?.let { anchorUnits(title.anchorUnits) }
                    title.anchorXOffset?.let { anchorXOffset(title.anchorXOffset.toInt()) }
                    title.anchorYOffset?.let { anchorYOffset(title.anchorYOffset.toInt()) }
                    title.anchorIgnoreIfNotPresent?.let { anchorIgnoreIfNotPresent(title.anchorIgnoreIfNotPresent.toBoolean()) }
                    title.anchorCaseSensitive?.let { anchorCaseSensitive(title.anchorCaseSensitive.toBoolean()) }

                    title.tabGroupLabels?.takeIf { it.isNotEmpty() }?.let { tabGroupLabel(it[0]) }
                    title.tabLabel?.let { tabLabel(title.tabLabel) }

                    title.tooltip?.let { tooltip(title.tooltip) }
                    title.conditionalParentLabel?.let { conditionalParentLabel(title.conditionalParentLabel) }
                    title.conditionalParentValue?.let { conditionalParentValue(title.conditionalParentValue) }
                    title.concealValueOnDocument?.let { concealValueOnDocument(title.concealValueOnDocument.toBoolean()) }

                }
                .build().apply {
                    tabId = title.tabId
                    errorDetails = getErrorString(title.errorDetails)
                })
        }
        return titleTabsList
    }

}
