package com.dalvoza.androidsdk.domain.dto

import androidx.annotation.VisibleForTesting
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.util.RecipientStatus
import com.dalvoza.esign.model.Tabs

open class BaseEnvelopeDto() {
    // A recipient who has already completed gets no approve tabs.
    private fun getApproveTabs(tabs: Tabs, recipientStatus: String?): List<DSTab> {
        val approveTabs = mutableListOf<DSTab>()

        if (recipientStatus.isNullOrEmpty() || recipientStatus != RecipientStatus.COMPLETED.recipientStatus) {
            tabs.approveTabs?.forEach { approveTab ->
                val tabBuilder = DSTab.Builder()
                    .documentId(approveTab.documentId)
                    .recipientId(approveTab.recipientId)
                    .type(DSTabType.APPROVE)
                    .tabLabel(approveTab.tabLabel ?: "")
                    .pageNumber(approveTab.pageNumber?.toInt() ?: 1)
                    .apply {
                        approveTab.xPosition?.apply { xPosition(approveTab.xPosition.toInt()) }
                        approveTab.yPosition?.apply { yPosition(approveTab.yPosition.toInt()) }
                        approveTab.height?.apply { height(approveTab.height.toInt()) }
                        approveTab.width?.apply { width(approveTab.width.toInt()) }
                        approveTab.anchorString?.apply { anchorString(approveTab.anchorString) }
                        approveTab.anchorUnits?.apply { anchorUnits(approveTab.anchorUnits) }
                        approveTab.anchorXOffset?.apply {
                            anchorXOffset(approveTab.anchorXOffset.toInt())
                        }
                        approveTab.anchorYOffset?.apply {
                            anchorYOffset(approveTab.anchorYOffset.toInt())
                        }
                        approveTab.anchorIgnoreIfNotPresent?.apply {
                            anchorIgnoreIfNotPresent(approveTab.anchorIgnoreIfNotPresent.toBoolean())
                        }

                        approveTab.anchorCaseSensitive?.apply {
                            anchorCaseSensitive(approveTab.anchorCaseSensitive.toBoolean())
                        }
                        approveTab.tabGroupLabels?.let {
                            if (approveTab.tabGroupLabels.isNotEmpty()) {
                                tabGroupLabel(approveTab.tabGroupLabels[0])
                            }
                        }
                        approveTab.tabLabel?.apply {
                            tabLabel(approveTab.tabLabel)
                        }

                        approveTab.tooltip?.apply {
                            tooltip(approveTab.tooltip)
                        }

                        approveTab.conditionalParentLabel?.apply {
                            conditionalParentLabel(approveTab.conditionalParentLabel)
                        }

                        approveTab.conditionalParentValue?.apply {
                            conditionalParentValue(approveTab.conditionalParentValue)
                        }
                    }
                tabBuilder.build().apply {
                    tabId = approveTab.tabId
                    errorDetails = getErrorString(approveTab.errorDetails)
                    approveTabs.add(this)
                }
            }
        }
        return approveTabs
    }

    // A recipient who has already completed gets no decline tabs.
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getDeclineTabs(envelopeRecipientTabs: Tabs, recipientStatus: String?): List<DSTab> {
        val declineTabs = mutableListOf<DSTab>()

        if (recipientStatus.isNullOrEmpty() || recipientStatus != RecipientStatus.COMPLETED.recipientStatus) {
            envelopeRecipientTabs.declineTabs?.forEach { declineTab ->
                val tabBuilder = DSTab.Builder()
                    .documentId(declineTab.documentId)
                    .recipientId(declineTab.recipientId)
                    .type(DSTabType.DECLINE)
                    .tabLabel(declineTab.tabLabel ?: "")
                    .pageNumber(declineTab.pageNumber?.toInt() ?: 1)
                    .apply {
                        declineTab.xPosition?.apply { xPosition(declineTab.xPosition.toInt()) }
                        declineTab.yPosition?.apply { yPosition(declineTab.yPosition.toInt()) }
                        declineTab.height?.apply { height(declineTab.height.toInt()) }
                        declineTab.width?.apply { width(declineTab.width.toInt()) }
                        declineTab.anchorString?.apply { anchorString(declineTab.anchorString) }
                        declineTab.anchorUnits?.apply { anchorUnits(declineTab.anchorUnits) }
                        declineTab.anchorXOffset?.apply {
                            anchorXOffset(declineTab.anchorXOffset.toInt())
                        }
                        declineTab.anchorYOffset?.apply {
                            anchorYOffset(declineTab.anchorYOffset.toInt())
                        }
                        declineTab.anchorIgnoreIfNotPresent?.apply {
                            anchorIgnoreIfNotPresent(declineTab.anchorIgnoreIfNotPresent.toBoolean())
                        }

                        declineTab.anchorCaseSensitive?.apply {
                            anchorCaseSensitive(declineTab.anchorCaseSensitive.toBoolean())
                        }
                        declineTab.tabGroupLabels?.let {
                            if (declineTab.tabGroupLabels.isNotEmpty()) {
                                tabGroupLabel(declineTab.tabGroupLabels[0])
                            }
                        }
                        declineTab.tabLabel?.apply { tabLabel(declineTab.tabLabel) }

                        declineTab.tooltip?.apply {
                            tooltip(declineTab.tooltip)
                        }

                        declineTab.conditionalParentLabel?.apply {
                            conditionalParentLabel(declineTab.conditionalParentLabel)
                        }

                        declineTab.conditionalParentValue?.apply {
                            conditionalParentValue(declineTab.conditionalParentValue)
                        }
                    }
                tabBuilder.build().apply {
                    tabId = declineTab.tabId
                    errorDetails = getErrorString(declineTab.errorDetails)
                    declineTabs.add(this)
                }
            }
        }
        return declineTabs
    }
}
