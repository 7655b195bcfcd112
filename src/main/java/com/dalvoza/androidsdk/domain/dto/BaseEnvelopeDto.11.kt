package com.dalvoza.androidsdk.domain.dto

import androidx.annotation.VisibleForTesting
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.util.RecipientStatus
import com.dalvoza.esign.model.Tabs

// Builds lists of signer attachment tabs and SSN tabs from the envelope recipient tabs.
open class BaseEnvelopeDto {
    fun getSignerAttachmentTabs(
        envelopeRecipientTabs: Tabs,
        recipientStatus: String?
    ): List<DSTab> {
        val signerAttachmentTabs: MutableList<DSTab> = ArrayList()

        if (recipientStatus != null && recipientStatus == RecipientStatus.COMPLETED.recipientStatus) {

            return signerAttachmentTabs
        }
        envelopeRecipientTabs.signerAttachmentTabs?.forEach {
            val attachmentTab: DSTab.Builder =
                DSTab.Builder()
                    .documentId(it.documentId)
                    .recipientId(it.recipientId)
                    .type(DSTabType.SIGNER_ATTACHMENT)
                    .tabLabel(it.tabLabel ?: "")
                    .name(it.name ?: "")
                    .pageNumber(if (it.pageNumber != null) it.pageNumber.toInt() else 1)

            if (it.xPosition != null) attachmentTab.xPosition(it.xPosition.toInt())
            if (it.yPosition != null) attachmentTab.yPosition(it.yPosition.toInt())
            if (it.height != null) attachmentTab.height(it.height.toInt())
            if (it.width != null) attachmentTab.width(it.width.toInt())
            if (it.anchorString != null) attachmentTab.anchorString(it.anchorString)
            if (it.anchorUnits != null) attachmentTab.anchorUnits(it.anchorUnits)
            if (it.anchorXOffset != null) attachmentTab.anchorXOffset(it.anchorXOffset.toInt())
            if (it.anchorYOffset != null) attachmentTab.anchorYOffset(it.anchorYOffset.toInt())
            if (it.anchorIgnoreIfNotPresent != null) attachmentTab.anchorIgnoreIfNotPresent(
                it.anchorIgnoreIfNotPresent.toBoolean()
            )
            if (it.anchorCaseSensitive != null) attachmentTab.anchorCaseSensitive(it.anchorCaseSensitive.toBoolean())

            if (it.tabGroupLabels != null && it.tabGroupLabels.isNotEmpty()) {
                attachmentTab.tabGroupLabel(it.tabGroupLabels[0])
            }
            if (it.tabLabel != null) attachmentTab.tabLabel(it.tabLabel)
            if (it.tooltip != null) attachmentTab.tooltip(it.tooltip)
            if (it.conditionalParentLabel != null) attachmentTab.conditionalParentLabel(it.conditionalParentLabel)
            if (it.conditionalParentValue != null) attachmentTab.conditionalParentValue(it.conditionalParentValue)

            val att: DSTab = attachmentTab.build()
            att.tabId = it.tabId
            att.errorDetails = getErrorString(it.errorDetails)
            signerAttachmentTabs.add(att)
        }
        return signerAttachmentTabs
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getSSNTabs(envelopeRecipientTabs: Tabs, recipientStatus: String?): List<DSTab> {
        val ssnTabs: MutableList<DSTab> = ArrayList()
        if (recipientStatus != null) {
            if (recipientStatus == RecipientStatus.COMPLETED.recipientStatus) {
                return ssnTabs
            }
        }

        envelopeRecipientTabs.ssnTabs?.forEach {
            val ssnTab: DSTab.Builder =
                DSTab.Builder()
                    .documentId(it.documentId)
                    .recipientId(it.recipientId)
                    .type(DSTabType.SSN)
                    .tabLabel(it.tabLabel ?: "")
                    .pageNumber(if (it.pageNumber != null) it.pageNumber.toInt() else 1)

            if (it.xPosition != null) ssnTab.xPosition(it.xPosition.toInt())
            if (it.yPosition != null) ssnTab.yPosition(it.yPosition.toInt())
            if (it.height != null) ssnTab.height(it.height.toInt())
            if (it.width != null) ssnTab.width(it.width.toInt())
            if (it.anchorString != null) ssnTab.anchorString(it.anchorString)
            if (it.anchorUnits != null) ssnTab.anchorUnits(it.anchorUnits)
            if (it.anchorXOffset != null) ssnTab.anchorXOffset(it.anchorXOffset.toInt())
            if (it.anchorYOffset != null) ssnTab.anchorYOffset(it.anchorYOffset.toInt())
            if (it.anchorIgnoreIfNotPresent != null) ssnTab.anchorIgnoreIfNotPresent(
                it.anchorIgnoreIfNotPresent.toBoolean()
            )
            if (it.anchorCaseSensitive != null) ssnTab.anchorCaseSensitive(it.anchorCaseSensitive.toBoolean())
            if (it.tabGroupLabels != null && it.tabGroupLabels.isNotEmpty()) {
                ssnTab.tabGroupLabel(it.tabGroupLabels[0])
            }
            if (it.tabLabel != null) ssnTab.tabLabel(it.tabLabel)
            if (it.tooltip != null) ssnTab.tooltip(it.tooltip)
            if (it.conditionalParentLabel != null) ssnTab.conditionalParentLabel(it.conditionalParentLabel)
            if (it.conditionalParentValue != null) ssnTab.conditionalParentValue(it.conditionalParentValue)

            val st: DSTab = ssnTab.build()
            st.tabId = it.tabId
            st.errorDetails = getErrorString(it.errorDetails)
            ssnTabs.add(st)
        }
        return ssnTabs
    }
}
