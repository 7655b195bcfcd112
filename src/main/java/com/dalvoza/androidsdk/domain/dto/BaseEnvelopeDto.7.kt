package com.dalvoza.androidsdk.domain.dto

import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.util.RecipientStatus
import com.dalvoza.esign.model.Tabs

open class BaseEnvelopeDto {

    /**
     * Builds one DSTab for every radio button of every radio group of the recipient.
     */
    fun getRadioTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        val tabs = mutableListOf<DSTab>()

        envelopeRecipientTabs.radioGroupTabs?.forEach { radioGroupTab ->
            radioGroupTab.radios?.forEach { radio ->

                val dsTab = DSTab.Builder()
                    .documentId(radioGroupTab.documentId)
                    .recipientId(radioGroupTab.recipientId)
                    .type(DSTabType.RADIO)
                    .height(0)
                    .width(0)
                    .name(radio.value ?: "")
                    .pageNumber(radio.pageNumber?.toInt() ?: 1)
                    .locked(radio.locked?.toBoolean() ?: false)
                    .groupName(radioGroupTab.groupName ?: "")
                    .value(radio.selected ?: "false") // Encode the selection status
                    .optional(radio.required?.let { !it.toBoolean() } ?: false)

                radio.xPosition?.let { dsTab.xPosition(it.toInt()) }
                radio.yPosition?.let { dsTab.yPosition(it.toInt()) }
                radio.anchorString?.let { dsTab.anchorString(it) }
                radio.anchorUnits?.let { dsTab.anchorUnits(it) }
                radio.anchorXOffset?.let { dsTab.anchorXOffset(it.toInt()) }
                radio.anchorYOffset?.let { dsTab.anchorYOffset(it.toInt()) }
                radio.anchorIgnoreIfNotPresent?.let {
                    dsTab.anchorIgnoreIfNotPresent(it.toBoolean())
                }
                radio.anchorCaseSensitive?.let { dsTab.anchorCaseSensitive(it.toBoolean()) }
                radioGroupTab.tooltip?.let { dsTab.tooltip(it) }
                radioGroupTab.conditionalParentLabel?.let { dsTab.conditionalParentLabel(it) }
                radioGroupTab.conditionalParentValue?.let { dsTab.conditionalParentValue(it) }

                val dsTabValue = dsTab.build()
                dsTabValue.setTabId(radio.tabId)
                dsTabValue.setErrorDetails(getErrorString(radio.errorDetails))

                tabs.add(dsTabValue)

            }
        }
        return tabs
    }


    /**
     * Extracts email tab information
     */
    private fun getEmailTabs(tabs: Tabs, recipientStatus: String?): List<DSTab> {
        val emailTabs = mutableListOf<DSTab>()
        if (recipientStatus != null
            && recipientStatus == RecipientStatus.COMPLETED.recipientStatus
        ) {
            return emailTabs
        }

        tabs.emailTabs?.forEach { email ->
            val dsTab = DSTab.Builder().documentId(email.documentId)
                .recipientId(email.recipientId)
                .type(DSTabType.EMAIL)
                .name(email.name ?: "")
                .tabLabel(email.tabLabel ?: "")
                .pageNumber(email.pageNumber?.toInt() ?: 1)
                .value(email.value ?: "")

            email.xPosition?.let { dsTab.xPosition(it.toInt()) }
            email.yPosition?.let { dsTab.yPosition(it.toInt()) }
            email.height?.let { dsTab.height(it.toInt()) }
            email.width?.let { dsTab.width(it.toInt()) }
            email.anchorString?.let { dsTab.anchorString(it) }
            email.anchorUnits?.let { dsTab.anchorUnits(it) }
            email.anchorXOffset?.let { dsTab.anchorXOffset(it.toInt()) }
            email.anchorYOffset?.let { dsTab.anchorYOffset(it.toInt()) }

            email.anchorIgnoreIfNotPresent?.let {
                dsTab.anchorIgnoreIfNotPresent(it.toBoolean())
            }
            email.anchorCaseSensitive?.let { dsTab.anchorCaseSensitive(it.toBoolean()) }
            email.tabGroupLabels?.takeIf { it.isNotEmpty() }
                ?.let { dsTab.tabGroupLabel(it[0]) }

            email.tabLabel?.let { dsTab.tabLabel(it) }
            email.tooltip?.let { dsTab.tooltip(it) }
            email.conditionalParentLabel?.let { dsTab.conditionalParentLabel(it) }
            email.conditionalParentValue?.let { dsTab.conditionalParentValue(it) }

            val dsTabValue = dsTab.build()
            dsTabValue.setTabId(email.tabId)
            dsTabValue.setErrorDetails(getErrorString(email.errorDetails))
            emailTabs.add(dsTabValue)
        }
        return emailTabs
    }

}
