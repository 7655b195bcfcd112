package com.dalvoza.androidsdk.domain.dto

import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.esign.model.Tabs

open class BaseEnvelopeDto {

        fun getDateSignedTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
            val dateSignedTabs: MutableList<DSTab> = ArrayList()
            envelopeRecipientTabs.dateSignedTabs?.forEach { dateSignedTab ->
                val dsTab: DSTab = DSTab.Builder()
                    .documentId(dateSignedTab.documentId)
                    .recipientId(dateSignedTab.recipientId)
                    .type(DSTabType.DATE_SIGNED)
                    .tabLabel(dateSignedTab.tabLabel ?: "")
                    .name(dateSignedTab.name ?: "")
                    .also { builder ->
                        val pageNumber = dateSignedTab.pageNumber
                        builder.pageNumber(pageNumber?.toInt() ?: 1)
                    }.value(dateSignedTab.value ?: "")
                    .also { builder ->
                        if (dateSignedTab.xPosition != null) {
                            builder.xPosition(dateSignedTab.xPosition.toInt())
                        }
                    }
                    .also { builder ->
                        if (dateSignedTab.yPosition != null) {
                            builder.yPosition(dateSignedTab.yPosition.toInt())
                        }
                    }
                    .also { builder ->
                        if (dateSignedTab.height != null) {
                            builder.height(dateSignedTab.height.toInt())
                        }
                    }
                    .also { builder ->
                        if (dateSignedTab.width != null) {
                            builder.width(dateSignedTab.width.toInt())
                        }
                    }
                    .also { builder ->
                        if (dateSignedTab.anchorString != null) {
                            builder.anchorString(dateSignedTab.anchorString)
                        }
                    }
                    .also { builder ->
                        if (dateSignedTab.anchorUnits != null) {
                            builder.anchorUnits(dateSignedTab.anchorUnits)
                        }
                    }
                    .also { builder ->
                        if (dateSignedTab.anchorXOffset != null) {
                            builder.anchorXOffset(dateSignedTab.anchorXOffset.toInt())
                        }
                    }
                    .also { builder ->
                        if (dateSignedTab.anchorYOffset != null) {
                            builder.anchorYOffset(dateSignedTab.anchorYOffset.toInt())
                        }
                    }
                    .also { builder ->
                        if (dateSignedTab.anchorIgnoreIfNotPresent != null) {
                            builder.anchorIgnoreIfNotPresent(
                                dateSignedTab.anchorIgnoreIfNotPresent.toBoolean()
                            )
                        }
                    }
                    .also { builder ->
                        if (dateSignedTab.anchorCaseSensitive != null) {
                            builder.anchorCaseSensitive(
                                dateSignedTab.anchorCaseSensitive.toBoolean()
                            )
                        }
                    }
                    .also { builder ->
                        val tabGroupLabels = dateSignedTab.tabGroupLabels
                        if (!tabGroupLabels.isNullOrEmpty()) {
                            builder.tabGroupLabel(tabGroupLabels[0])
                        }
                    }
                    .also { builder ->
                        if (dateSignedTab.tabLabel != null) {
                            builder.tabLabel(dateSignedTab.tabLabel)
                        }
                    }
                    .also { builder ->
                        val toolTip = dateSignedTab.tooltip
                        if (toolTip != null) {
                            builder.tooltip(dateSignedTab.tooltip)
                        }
                    }
                    .also { builder ->
                        val conditionalParentLabel = dateSignedTab.conditionalParentLabel
                        if (conditionalParentLabel != null) {
                            builder.conditionalParentLabel(dateSignedTab.conditionalParentLabel)
                        }
                    }
                    .also { builder ->
                        val conditionalParentValue = dateSignedTab.conditionalParentValue
                        if (conditionalParentValue != null) {
                            builder.conditionalParentValue(dateSignedTab.conditionalParentValue)
                        }
                    }
                    .build()
                dsTab.tabId = dateSignedTab.tabId
                dsTab.font = dateSignedTab.font
                dsTab.fontColor = dateSignedTab.fontColor
                dsTab.fontSize = dateSignedTab.fontSize

                dsTab.errorDetails = getErrorString(dateSignedTab.errorDetails)

                dateSignedTabs.add(dsTab)
            }
            return dateSignedTabs
        }

        fun getCheckboxTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
            val checkboxTabs: MutableList<DSTab> = ArrayList()
            envelopeRecipientTabs.checkboxTabs?.forEach{ envelopeCheckbox ->
                val optional = if (envelopeCheckbox.required != null)
                    !envelopeCheckbox.required.toBoolean() else null
                val dsTab = DSTab.Builder()
                    .documentId(envelopeCheckbox.documentId)
                    .recipientId(envelopeCheckbox.recipientId)
                    .type(DSTabType.CHECKBOX)
                    .tabLabel(envelopeCheckbox.tabLabel ?: "")
                    .name(envelopeCheckbox.name ?: "")
                    .also { builder ->
                        val pageNumber = envelopeCheckbox.pageNumber
                        builder.pageNumber(pageNumber?.toInt() ?: 1)
                    }
                    .optional(optional ?: false)
                    .also { builder ->
                        val locked = envelopeCheckbox.locked
                        builder.locked((
                            if (locked != null)
                                locked.toBoolean()
                            else
                                false)
                        )
                    }
                    .value(envelopeCheckbox.selected?: "false")
                    .also { builder ->
                        if (envelopeCheckbox.xPosition != null) {
                            builder.xPosition(envelopeCheckbox.xPosition.toInt())
                        }
                    }
                    .also { builder ->
                        if (envelopeCheckbox.yPosition != null) {
                            builder.yPosition(envelopeCheckbox.yPosition.toInt())
                        }
                    }
                    .also { builder ->
                        if (envelopeCheckbox.height != null) {
                            builder.height(envelopeCheckbox.height.toInt())
                        }
                    }
                    .also { builder ->
                        if (envelopeCheckbox.width != null) {
                            builder.width(envelopeCheckbox.width.toInt())
                        }
                    }
                    .also { builder ->
                        if (envelopeCheckbox.anchorString != null) {
                            builder.anchorString(envelopeCheckbox.anchorString)
                        }
                    }
                    .also { builder ->
                        if (envelopeCheckbox.anchorUnits != null) {
                            builder.anchorUnits(envelopeCheckbox.anchorUnits)
                        }
                    }
                    .also { builder ->
                        if (envelopeCheckbox.anchorXOffset != null) {
                            builder.anchorXOffset(envelopeCheckbox.anchorXOffset.toInt())
                        }
                    }
                    .also { builder ->
                        if (envelopeCheckbox.anchorYOffset != null) {
                            builder.anchorYOffset(envelopeCheckbox.anchorYOffset.toInt())
                        }
                    }
                    .also { builder ->
                        if (envelopeCheckbox.anchorIgnoreIfNotPresent != null) {
                            builder.anchorIgnoreIfNotPresent(
                                envelopeCheckbox.anchorIgnoreIfNotPresent.toBoolean()
                            )
                        }
                    }
                    .also { builder ->
                        if (envelopeCheckbox.anchorCaseSensitive != null) {
                            builder.anchorCaseSensitive(
                                envelopeCheckbox.anchorCaseSensitive.toBoolean()
                            )
                        }
                    }
                    .also { builder ->
                        val tabGroupLabels = envelopeCheckbox.tabGroupLabels
                        if (!tabGroupLabels.isNullOrEmpty()) {
                            builder.tabGroupLabel(tabGroupLabels[0])
                        }
                    }
                    .also { builder ->
                        if (envelopeCheckbox.tabLabel != null) {
                            builder.tabLabel(envelopeCheckbox.tabLabel)
                        }
                    }
                    .also { builder ->
                        val toolTip = envelopeCheckbox.tooltip
                        if (toolTip != null) {
                            builder.tooltip(envelopeCheckbox.tooltip)
                        }
                    }
                    .also { builder ->
                        val conditionalParentLabel = envelopeCheckbox.conditionalParentLabel
                        if (conditionalParentLabel != null) {
                            builder.conditionalParentLabel(envelopeCheckbox.conditionalParentLabel)
                        }
                    }
                    .also { builder ->
                        val conditionalParentValue = envelopeCheckbox.conditionalParentValue
                        if (conditionalParentValue != null) {
                            builder.conditionalParentValue(envelopeCheckbox.conditionalParentValue)
                        }
                    }
                    .build()
                dsTab.tabId = envelopeCheckbox.tabId
                dsTab.errorDetails = getErrorString(envelopeCheckbox.errorDetails)
                checkboxTabs.add(dsTab)
            }
            return checkboxTabs
        }

}
