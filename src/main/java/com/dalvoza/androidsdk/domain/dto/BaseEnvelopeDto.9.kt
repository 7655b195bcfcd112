package com.dalvoza.androidsdk.domain.dto

import androidx.annotation.VisibleForTesting
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.util.RecipientStatus
import com.dalvoza.esign.model.Tabs

open class BaseEnvelopeDto {


    /**
     * Converts a list of formula tabs to DSTab objects.
     *
     * @param envelopeRecipientTabs of the formula tabs.
     * @param recipientStatus of the recipient.
     * @return list of DSTab objects.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getFormulaTabs(
        envelopeRecipientTabs: Tabs,
        recipientStatus: String?
    ): List<DSTab> {
        val tabs: MutableList<DSTab> = ArrayList()
        val disableTabs =
            recipientStatus != null &&
                    (recipientStatus == RecipientStatus.COMPLETED.recipientStatus)

        if (disableTabs) {
            return tabs
        }

        envelopeRecipientTabs.formulaTabs?.let {
            for (tab in it) {
                val formulaTab = DSTab.Builder()
                    .documentId(tab.documentId)
                    .recipientId(tab.recipientId)
                    .type(DSTabType.FORMULA_TAB)
                    .tabLabel(tab.tabLabel ?: "")
                    .pageNumber(
                        tab.pageNumber?.let { pageNumber -> Integer.parseInt(pageNumber) } ?: 1
                    )
                    .apply {
                        if (tab.xPosition != null) xPosition(
                            Integer.parseInt(tab.xPosition)
                        )

                        if (tab.yPosition != null) yPosition(
                            Integer.parseInt(tab.yPosition)
                        )

                        if (tab.height != null) height(
                            Integer.parseInt(tab.height)
                        )

                        if (tab.width != null) width(
                            Integer.parseInt(tab.width)
                        )

                        if (tab.anchorString != null) anchorString(
                            tab.anchorString
                        )

                        if (tab.anchorUnits != null) anchorUnits(
                            tab.anchorUnits
                        )

                        if (tab.anchorXOffset != null) anchorXOffset(
                            Integer.parseInt(tab.anchorXOffset)
                        )

                        if (tab.anchorYOffset != null) anchorYOffset(
                            Integer.parseInt(tab.anchorYOffset)
                        )

                        if (tab.anchorIgnoreIfNotPresent != null) anchorIgnoreIfNotPresent(
                            java.lang.Boolean.parseBoolean(tab.anchorIgnoreIfNotPresent)
                        )

                        if (tab.anchorCaseSensitive != null) anchorCaseSensitive(
                            java.lang.Boolean.parseBoolean(tab.anchorCaseSensitive)
                        )

                        if (tab.tabGroupLabels != null && tab.tabGroupLabels.isNotEmpty()) {
                            tabGroupLabel(tab.tabGroupLabels[0])
                        }

                        if (tab.tabLabel != null) tabLabel(
                            tab.tabLabel
                        )

                        if (tab.tooltip != null) tooltip(
                            tab.tooltip
                        )

                        if (tab.conditionalParentLabel != null) {
                            conditionalParentLabel(
                                tab.conditionalParentLabel
                            )
                        }

                        if (tab.conditionalParentValue != null) {
                            conditionalParentValue(
                                tab.conditionalParentValue
                            )
                        }
                    }.build()

                formulaTab.tabId = tab.tabId
                formulaTab.paymentsAvailable = tab.paymentDetails != null
                formulaTab.errorDetails = getErrorString(tab.errorDetails)
                tabs.add(formulaTab)
            }
        }
        return tabs
    }

    private fun getEnvelopeIdTabs(
        tabs: Tabs,
        recipientStatus: String?,
    ): List<DSTab> {
        val envelopeIdTabs: MutableList<DSTab> = ArrayList()
        val disableTabs =
            recipientStatus != null &&
                    (recipientStatus == RecipientStatus.COMPLETED.recipientStatus)

        if (disableTabs) {
            return envelopeIdTabs
        }

        tabs.envelopeIdTabs?.let {
            for (envelopeId in it) {
                val tab = DSTab.Builder()
                    .documentId(envelopeId.documentId)
                    .recipientId(envelopeId.recipientId)
                    .type(DSTabType.ENVELOPE_ID)
                    .tabLabel(envelopeId.tabLabel ?: "")
                    .pageNumber(
                        envelopeId.pageNumber?.let { pageNumber -> Integer.parseInt(pageNumber) } ?: 1
                    )
                    .apply {
                        if (envelopeId.xPosition != null) xPosition(Integer.parseInt(envelopeId.xPosition))
                        if (envelopeId.yPosition != null) yPosition(Integer.parseInt(envelopeId.yPosition))
                        if (envelopeId.height != null) height(Integer.parseInt(envelopeId.height))
                        if (envelopeId.width != null) width(Integer.parseInt(envelopeId.width))
                        if (envelopeId.anchorString != null) anchorString(envelopeId.anchorString)
                        if (envelopeId.anchorUnits != null) anchorUnits(envelopeId.anchorUnits)
                        if (envelopeId.anchorXOffset != null) anchorXOffset(
                            Integer.parseInt(
                                envelopeId.anchorXOffset
                            )
                        )
                        if (envelopeId.anchorYOffset != null) anchorYOffset(
                            Integer.parseInt(
                                envelopeId.anchorYOffset
                            )
                        )
                        if (envelopeId.anchorIgnoreIfNotPresent != null) anchorIgnoreIfNotPresent(
                            java.lang.Boolean.parseBoolean(
                                envelopeId.anchorIgnoreIfNotPresent
                            )
                        )
                        if (envelopeId.anchorCaseSensitive != null) anchorCaseSensitive(
                            java.lang.Boolean.parseBoolean(
                                envelopeId.anchorCaseSensitive
                            )
                        )
                        if (envelopeId.tabGroupLabels != null && envelopeId.tabGroupLabels.isNotEmpty())
                            tabGroupLabel(envelopeId.tabGroupLabels[0])

                        if (envelopeId.tabLabel != null) tabLabel(envelopeId.tabLabel)
                        if (envelopeId.tooltip != null) tooltip(envelopeId.tooltip)
                        if (envelopeId.conditionalParentLabel != null) conditionalParentLabel(
                            envelopeId.conditionalParentLabel
                        )

                        if (envelopeId.conditionalParentValue != null) conditionalParentValue(
                            envelopeId.conditionalParentValue
                        )
                    }.build()
                tab.tabId = envelopeId.tabId
                tab.errorDetails = getErrorString(envelopeId.errorDetails)
                envelopeIdTabs.add(tab)
            }
        }
        return envelopeIdTabs
    }
}
