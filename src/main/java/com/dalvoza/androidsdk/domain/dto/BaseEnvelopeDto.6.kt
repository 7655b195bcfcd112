package com.dalvoza.androidsdk.domain.dto

import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.esign.model.Tabs

// Converts the last name and email address tabs of a recipient into lists of DSTab objects.
open class BaseEnvelopeDto {

    // Converts the raw Tabs payload from DocuSign into the shared DSTab model.
    fun getLastNameTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        val lastNameArrayList = mutableListOf<DSTab>()
        envelopeRecipientTabs.lastNameTabs?.forEach { tab ->
            val lastNameTab =
                DSTab.Builder().documentId(tab.documentId)
                    .recipientId(tab.recipientId).type(DSTabType.LAST_NAME)
                    .tabLabel(tab.tabLabel.orEmpty()).name(tab.name.orEmpty())
                    .pageNumber(tab.pageNumber?.let { Integer.parseInt(it) } ?: 1)
                    .value(tab.value.orEmpty())
            tab.xPosition?.let { lastNameTab.xPosition(Integer.parseInt(it)) }
            tab.yPosition?.let { lastNameTab.yPosition(Integer.parseInt(it)) }
            tab.height?.let { lastNameTab.height(Integer.parseInt(it)) }
            tab.width?.let { lastNameTab.width(Integer.parseInt(it)) }
            tab.anchorString?.let { lastNameTab.anchorString(it) }
            tab.anchorUnits?.let { lastNameTab.anchorUnits(it) }
            tab.anchorXOffset?.let { lastNameTab.anchorXOffset(Integer.parseInt(it)) }
            tab.anchorYOffset?.let { lastNameTab.anchorYOffset(Integer.parseInt(it)) }
            tab.anchorIgnoreIfNotPresent?.let { lastNameTab.anchorIgnoreIfNotPresent(it.toBoolean()) }
            tab.anchorCaseSensitive?.let { lastNameTab.anchorCaseSensitive(it.toBoolean()) }
            tab.tabGroupLabels?.takeIf { it.isNotEmpty() }?.let { lastNameTab.tabGroupLabel(it[0]) }
            tab.tabLabel?.let { lastNameTab.tabLabel(it) }
            tab.tooltip?.let { lastNameTab.tooltip(it) }
            tab.conditionalParentLabel?.let { lastNameTab.conditionalParentLabel(it) }
            tab.conditionalParentValue?.let { lastNameTab.conditionalParentValue(it) }
            val nameTab = lastNameTab.build()
            nameTab.tabId = tab.tabId
            nameTab.errorDetails = getErrorString(tab.errorDetails)
            lastNameArrayList.add(nameTab)
        }
        return lastNameArrayList
    }

    fun getEmailAddressTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        // EmailAddress Tab
        val emailTabArrayList = mutableListOf<DSTab>()
        envelopeRecipientTabs.emailAddressTabs?.forEach { tab ->
            val emailAddressTab =
                DSTab.Builder().documentId(tab.documentId)
                    .recipientId(tab.recipientId).type(DSTabType.EMAIL_ADDRESS)
                    .tabLabel(tab.tabLabel.orEmpty()).name(tab.name.orEmpty())
                    .pageNumber(tab.pageNumber?.let { Integer.parseInt(it) } ?: 1)
                    .value(tab.value.orEmpty())
            tab.xPosition?.let { emailAddressTab.xPosition(Integer.parseInt(it)) }
            tab.yPosition?.let { emailAddressTab.yPosition(Integer.parseInt(it)) }
            tab.height?.let { emailAddressTab.height(Integer.parseInt(it)) }
            tab.width?.let { emailAddressTab.width(Integer.parseInt(it)) }
            tab.anchorString?.let { emailAddressTab.anchorString(it) }
            tab.anchorUnits?.let { emailAddressTab.anchorUnits(it) }
            tab.anchorXOffset?.let { emailAddressTab.anchorXOffset(Integer.parseInt(it)) }
            tab.anchorYOffset?.let { emailAddressTab.anchorYOffset(Integer.parseInt(it)) }
            tab.anchorIgnoreIfNotPresent?.let { emailAddressTab.anchorIgnoreIfNotPresent(it.toBoolean()) }
            tab.anchorCaseSensitive?.let { emailAddressTab.anchorCaseSensitive(it.toBoolean()) }
            tab.tabGroupLabels?.takeIf { it.isNotEmpty() }?.let { emailAddressTab.tabGroupLabel(it[0]) }
            tab.tabLabel?.let { emailAddressTab.tabLabel(it) }
            tab.tooltip?.let { emailAddressTab.tooltip(it) }
            tab.conditionalParentLabel?.let { emailAddressTab.conditionalParentLabel(it) }
            tab.conditionalParentValue?.let { emailAddressTab.conditionalParentValue(it) }
            val emailTab = emailAddressTab.build()
            emailTab.tabId = tab.tabId
            emailTab.errorDetails = getErrorString(tab.errorDetails)
            emailTabArrayList.add(emailTab)
        }
        return emailTabArrayList
    }
}
