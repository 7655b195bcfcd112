package com.dalvoza.androidsdk.domain.dto

import com.dalvoza.androidsdk.dsmodels.DSStampType
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.esign.model.ErrorDetails
import com.dalvoza.esign.model.Tabs
import java.util.Locale

internal open class BaseEnvelopeDto {


    fun buildTabsFromApi(tabs: Tabs?, envelopeId: String? = null): MutableList<DSTab>? {
        tabs ?: return null
        val dsTabs = mutableListOf<DSTab>()
        getSignatureTabs(tabs)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getInitialsTabs(tabs)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getTextTabs(tabs)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getFullNameTabs(tabs)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getTitleTabs(tabs)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getDateSignedTabs(tabs)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getCheckboxTabs(tabs)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getListTabs(tabs)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getFirstNameTabs(tabs)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getLastNameTabs(tabs)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getEmailAddressTabs(tabs)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getCompanyTabs(tabs)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getRadioTabs(tabs)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getEmailTabs(tabs, envelopeId)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getApproveTabs(tabs, envelopeId)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getDeclineTabs(tabs, envelopeId)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getFormulaTabs(tabs, envelopeId)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getEnvelopeIdTabs(tabs, envelopeId)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getNoteTabs(tabs, envelopeId)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getNumberTabs(tabs, envelopeId)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getSignerAttachmentTabs(tabs, envelopeId)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getSSNTabs(tabs, envelopeId)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getZipTabs(tabs, envelopeId)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getTabGroupTabs(tabs)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        return dsTabs
    }

    private fun getErrorString(errorDetails: ErrorDetails?): String? {
        errorDetails?.run {
            return this.errorCode + " " + this.message
        }
        return null
    }

    fun getSignatureTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        val dsTabs = mutableListOf<DSTab>()
        for (signHereTab in envelopeRecipientTabs.signHereTabs ?: listOf()) {
            val stampType = signHereTab.stampType?.run { DSStampType.valueOf(this.toUpperCase(Locale.ENGLISH)) }
                ?: DSStampType.SIGNATURE
            DSTab.Builder()
                .documentId(signHereTab.documentId).recipientId(signHereTab.recipientId)
                .type(DSTabType.SIGNATURE).tabLabel(signHereTab.tabLabel ?: "")
                .name(signHereTab.name ?: "").pageNumber(signHereTab.pageNumber?.toInt() ?: 1)
                .optional(signHereTab.optional?.toBoolean() ?: false).apply {
                    signHereTab.xPosition?.also { this.xPosition(it.toInt()) }
                    signHereTab.yPosition?.also { this.yPosition(it.toInt()) }
                    signHereTab.height?.also { this.height(it.toInt()) }
                    signHereTab.width?.also { this.width(it.toInt()) }
                    signHereTab.anchorString?.also { this.anchorString(it) }
                    signHereTab.anchorUnits?.also { this.anchorUnits(it) }
                    signHereTab.anchorXOffset?.also { this.anchorXOffset(it.toInt()) }
                    signHereTab.anchorYOffset?.also { this.anchorYOffset(it.toInt()) }
                    signHereTab.anchorIgnoreIfNotPresent?.also { this.anchorIgnoreIfNotPresent(it.toBoolean()) }
                    signHereTab.anchorCaseSensitive?.also { this.anchorCaseSensitive(it.toBoolean()) }
                    signHereTab.tabGroupLabels?.also { tabGroupLabels ->
                        if (tabGroupLabels.isNotEmpty()) {
                            this.tabGroupLabel(tabGroupLabels[0])
                        }
                    }
                    signHereTab.tabLabel?.also { this.tabLabel(it) }
                    signHereTab.tooltip?.also { this.tooltip(it) }
                    signHereTab.conditionalParentLabel?.also { this.conditionalParentLabel(it) }
                    signHereTab.conditionalParentValue?.also { this.conditionalParentValue(it) }
                }.build().apply {
                    this.tabId = signHereTab.tabId
                    this.dsStampType = stampType
                    this.scaleValue = signHereTab.scaleValue?.toFloat()
                    this.errorDetails = getErrorString(signHereTab.errorDetails)
                }.run { dsTabs.add(this) }
        }
        return dsTabs
    }

    fun getInitialsTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        val dsTabs = mutableListOf<DSTab>()
        for (initialsTab in envelopeRecipientTabs.initialHereTabs ?: listOf()) {
            DSTab.Builder()
                .documentId(initialsTab.documentId).recipientId(initialsTab.recipientId)
                .type(DSTabType.INITIALS).tabLabel(initialsTab.tabLabel ?: "")
                .name(initialsTab.name ?: "").pageNumber(initialsTab.pageNumber?.toInt() ?: 1)
                .optional(initialsTab.optional?.toBoolean() ?: false).apply {
                    initialsTab.xPosition?.also { this.xPosition(it.toInt()) }
                    initialsTab.yPosition?.also { this.yPosition(it.toInt()) }
                    initialsTab.height?.also { this.height(it.toInt()) }
                    initialsTab.width?.also { this.width(it.toInt()) }
                    initialsTab.anchorString?.also { this.anchorString(it) }
                    initialsTab.anchorUnits?.also { this.anchorUnits(it) }
                    initialsTab.anchorXOffset?.also { this.anchorXOffset(it.toInt()) }
                    initialsTab.anchorYOffset?.also { this.anchorYOffset(it.toInt()) }
                    initialsTab.anchorIgnoreIfNotPresent?.also { this.anchorIgnoreIfNotPresent(it.toBoolean()) }
                    initialsTab.anchorCaseSensitive?.also { this.anchorCaseSensitive(it.toBoolean()) }
                    initialsTab.tabGroupLabels?.also { tabGroupLabels ->
                        if (tabGroupLabels.isNotEmpty()) {
                            this.tabGroupLabel(tabGroupLabels[0])
                        }
                    }
                    initialsTab.tabLabel?.also { this.tabLabel(it) }
                    initialsTab.tooltip?.also { this.tooltip(it) }
                    initialsTab.conditionalParentLabel?.also { this.conditionalParentLabel(it) }
                    initialsTab.conditionalParentValue?.also { this.conditionalParentValue(it) }
                }.build().apply {
                    this.tabId = initialsTab.tabId
                    this.scaleValue = initialsTab.scaleValue?.toFloat()
                    this.errorDetails = getErrorString(initialsTab.errorDetails)
                }.run { dsTabs.add(this) }
        }
        return dsTabs
    }
}
