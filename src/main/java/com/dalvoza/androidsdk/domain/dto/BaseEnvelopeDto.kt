/*
 * Converts the recipient tab payload of the esign API model (Tabs) into a flat list of the SDK's
 * DSTab objects. buildTabsFromApi is the entry point: it calls one converter per tab kind in a
 * fixed order and appends each non-empty result, so the returned list is grouped by kind. Each tab
 * converter follows the same path: read the string-typed API fields, parse numbers and flags, feed
 * them into a DSTab.Builder, build, then set the remaining properties, such as tabId and
 * errorDetails, on the built tab. Several converters also take a status string and return an empty
 * list when it equals the completed recipient status. The class keeps no state between calls.
 */
package com.dalvoza.androidsdk.domain.dto

import androidx.annotation.VisibleForTesting
import com.dalvoza.androidsdk.dsmodels.DSStampType
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabListItem
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.util.RecipientStatus
import com.dalvoza.esign.model.ErrorDetails
import com.dalvoza.esign.model.FirstName
import com.dalvoza.esign.model.FullName
import com.dalvoza.esign.model.ListItem
import com.dalvoza.esign.model.Tabs
import com.dalvoza.esign.model.Text
import java.util.Locale

/**
 * Declares no fields, so each conversion depends only on its arguments. The methods can therefore
 * be called in any order and reused across recipients. Being open, the class can be subclassed.
 */
open class BaseEnvelopeDto {


    /**
     * Returns null only when tabs is null, and otherwise a new list, possibly empty, holding the
     * converted tabs of every kind. Each converter returns its own list, and the takeIf guard
     * calls addAll only for non-empty ones. envelopeId defaults to null and is passed on as the
     * second argument of the converters that take a status.
     */
    fun buildTabsFromApi(tabs: Tabs?, envelopeId: String? = null): MutableList<DSTab>? {
        // A null Tabs gives null rather than an empty list, so a caller can tell missing tab data
        // apart from tab data that holds no tabs.
        tabs ?: return null
        val dsTabs = mutableListOf<DSTab>()
        // The append order fixes the order of the result. It runs signature, initials, text, full
        // name, title, date signed, checkbox, list, first name, last name, email address, company
        // and radio, then the status-aware kinds. Within each kind the tabs keep the order of
        // their source list.
        getSignatureTabs(tabs)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        getInitialsTabs(tabs)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        // With one argument this resolves to the public getTextTabs(Tabs) overload, which applies
        // no status check.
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
        // Radio groups are flattened here: a group holding three radios adds three tabs.
        getRadioTabs(tabs)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        // From here on, envelopeId is passed as the status argument of each converter. Each one
        // therefore skips its tabs only when envelopeId equals the completed status string.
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
        // Tab groups are converted last and take no status argument, so they are included whatever
        // envelopeId holds.
        getTabGroupTabs(tabs)
            .takeIf { it.isNotEmpty() }
            ?.run { dsTabs.addAll(this) }
        // The list is mutable and created anew on each call, so a caller may add or remove tabs
        // without affecting later calls.
        return dsTabs
    }

    /**
     * Flattens an API error into one string: the error code, a space, then the message. Returns
     * null when there are no error details, which leaves the built tab's errorDetails null.
     */
    private fun getErrorString(errorDetails: ErrorDetails?): String? {
        errorDetails?.run {
            // For errorCode "CODE" and message "text" this yields "CODE text".
            return this.errorCode + " " + this.message
        }
        return null
    }

    /**
     * Builds one SIGNATURE tab per sign-here entry, in source order. Unlike the other converters,
     * it also copies the stamp type and the scale value.
     */
    fun getSignatureTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        val dsTabs = mutableListOf<DSTab>()
        // The elvis fallback turns a missing signHereTabs list into zero iterations, giving an
        // empty result.
        for (signHereTab in envelopeRecipientTabs.signHereTabs ?: listOf()) {
            // The stamp type string is upper-cased with a fixed English locale and matched by
            // name, so "signature" becomes SIGNATURE whatever the device locale. A missing value
            // defaults to SIGNATURE. A string that matches no DSStampType constant makes valueOf
            // throw IllegalArgumentException, which ends the whole conversion.
            val stampType = signHereTab.stampType?.run { DSStampType.valueOf(this.uppercase(Locale.ENGLISH)) }
                ?: DSStampType.SIGNATURE
            // Missing builder inputs get fallbacks: page 1 for the page number, an empty string
            // for label and name, and false for the optional flag. Optional "true" in any letter
            // case gives true, and any other string gives false. A page number that is not an
            // integer, such as "2.0", makes toInt throw NumberFormatException.
            DSTab.Builder()
                .documentId(signHereTab.documentId).recipientId(signHereTab.recipientId)
                .type(DSTabType.SIGNATURE).tabLabel(signHereTab.tabLabel ?: "")
                .name(signHereTab.name ?: "").pageNumber(signHereTab.pageNumber?.toInt() ?: 1)
                .optional(signHereTab.optional?.toBoolean() ?: false).apply {
                    // Each geometry and anchor field is set only when present, so an absent value
                    // keeps the builder's own default instead of writing zero. The strings are
                    // parsed with toInt: "120" gives 120, while "120.5" throws
                    // NumberFormatException.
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
                    // Only the first group label is carried over: labels ["a", "b"] give
                    // tabGroupLabel "a", and an empty list sets none.
                    signHereTab.tabGroupLabels?.also { tabGroupLabels ->
                        if (tabGroupLabels.isNotEmpty()) {
                            this.tabGroupLabel(tabGroupLabels[0])
                        }
                    }
                    // A non-null tabLabel is set again here with the same value. When it is null,
                    // the empty string from the chain above stays.
                    signHereTab.tabLabel?.also { this.tabLabel(it) }
                    signHereTab.tooltip?.also { this.tooltip(it) }
                    signHereTab.conditionalParentLabel?.also { this.conditionalParentLabel(it) }
                    signHereTab.conditionalParentValue?.also { this.conditionalParentValue(it) }
                }.build().apply {
                    // tabId, stamp type, scale value and error text are assigned on the built
                    // DSTab, not through the builder.
                    this.tabId = signHereTab.tabId
                    this.dsStampType = stampType
                    // scaleValue stays null when absent. "1.5" becomes 1.5f, and text that is not
                    // a number makes toFloat throw NumberFormatException.
                    this.scaleValue = signHereTab.scaleValue?.toFloat()
                    this.errorDetails = getErrorString(signHereTab.errorDetails)
                }.run { dsTabs.add(this) }
        }
        return dsTabs
    }

    /**
     * Builds one INITIALS tab per initial-here entry, with the same field mapping and fallbacks as
     * the signature converter but without a stamp type.
     */
    fun getInitialsTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        val dsTabs = mutableListOf<DSTab>()
        // A missing initialHereTabs list iterates over an empty list and returns no tabs.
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
                    // Only tabId, scaleValue and the error text are set after build; dsStampType
                    // is not assigned here.
                    this.tabId = initialsTab.tabId
                    this.scaleValue = initialsTab.scaleValue?.toFloat()
                    this.errorDetails = getErrorString(initialsTab.errorDetails)
                }.run { dsTabs.add(this) }
        }
        return dsTabs
    }

    // Converts the text tabs and the full name tabs of a recipient's tabs into DSTab objects.
    fun getTextTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        // Builds one TEXT tab per text entry; a null textTabs list leaves the result empty. Unlike
        // signature and initials tabs, text tabs also carry locked, value, concealment and font
        // settings.
        var textTabs = ArrayList<DSTab>()
        envelopeRecipientTabs.textTabs?.forEach { tab ->
            // A tab is optional when its "required" flag is present and not "true"
            val isOptional = if (tab.required != null) {
                // A missing required flag yields null here. The .optional(isOptional ?: false)
                // call below turns that null into false, so an absent flag means the tab is
                // treated as required.
                tab.required?.let { !it.toBoolean() }
            } else {
                null
            }
            // A missing locked flag means unlocked and a missing value becomes an empty string, so
            // neither reaches the builder as null.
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

            // These setters are called on dsTab for their effect on the builder, and their return
            // values are discarded. Each let re-reads the field that was just checked for null,
            // and toInt throws NumberFormatException on non-integer text.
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

            // Only the first group label is used; an empty list sets no group label.
            tab.tabGroupLabels?.let {
                if (tab.tabGroupLabels.isNotEmpty()) {
                    dsTab.tabGroupLabel(tab.tabGroupLabels[0])
                }
            }

            tab.tabLabel?.let { dsTab.tabLabel(tab.tabLabel) }

            tab.tooltip?.let { dsTab.tooltip(tab.tooltip) }

            tab.conditionalParentLabel?.let { dsTab.conditionalParentLabel(tab.conditionalParentLabel) }

            tab.conditionalParentValue?.let { dsTab.conditionalParentValue(tab.conditionalParentValue) }

            // concealValueOnDocument is set only when present. "true" in any letter case turns it
            // on, and any other string turns it off.
            tab.concealValueOnDocument?.let { dsTab.concealValueOnDocument(tab.concealValueOnDocument.toBoolean()) }

            // The remaining settings are assigned on the built tab: tabId, maxLength, the
            // auto-size flag, the three font fields and the error text. The font fields are copied
            // as raw strings.
            val textTab = dsTab.build()
            textTab.tabId = tab.tabId
            // maxLength and disableAutoSize stay null when absent; a maxLength of "4000" becomes
            // 4000.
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

    /**
     * Builds one FULL_NAME tab per entry. No optional or locked flag is read, so those stay at the
     * builder's defaults. The value falls back to an empty string.
     */
    fun getFullNameTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        var fullNameTabs = ArrayList<DSTab>()
        // A null fullNameTabs list is skipped by the safe call, so the empty list is returned.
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
                    dsTab.tabGroupLabel(tab.tabGroupLabels[0])
                }
            }

            tab.tabLabel?.let { dsTab.tabLabel(tab.tabLabel) }

            tab.tooltip?.let { dsTab.tooltip(tab.tooltip) }

            tab.conditionalParentLabel?.let { dsTab.conditionalParentLabel(tab.conditionalParentLabel) }

            tab.conditionalParentValue?.let { dsTab.conditionalParentValue(tab.conditionalParentValue) }

            // Only tabId and the error text are assigned after build.
            val fullNameTab = dsTab.build()
            fullNameTab.tabId = tab.tabId
            fullNameTab.errorDetails = getErrorString(tab.errorDetails)
            fullNameTabs.add(fullNameTab)
        }

        return fullNameTabs
    }


    // Converts company tabs and title tabs into lists of DSTab objects.
    fun getCompanyTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        // Builds one COMPANY tab per company entry. The whole DSTab is built, completed and
        // appended inside a single add call.
        val companyTabsList = ArrayList<DSTab>()
            // optional is the inverse of required: "false" gives true, "true" gives false, and a
            // missing flag gives false. A missing locked flag also gives false, and a missing
            // value becomes an empty string.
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

                        // takeIf drops an empty label list, so only a non-empty list sets its
                        // first label as the group label.
                        company.tabGroupLabels?.takeIf { it.isNotEmpty() }?.let { tabGroupLabel(it[0]) }
                        company.tabLabel?.let { tabLabel(company.tabLabel) }

                        company.tooltip?.let { tooltip(company.tooltip) }
                        company.conditionalParentLabel?.let { conditionalParentLabel(company.conditionalParentLabel) }
                        company.conditionalParentValue?.let { conditionalParentValue(company.conditionalParentValue) }
                        // Setting concealValueOnDocument only when present keeps the builder's
                        // default for entries that omit it.
                        company.concealValueOnDocument?.let { concealValueOnDocument(company.concealValueOnDocument.toBoolean()) }

                    }
                    .build().apply {
                        // tabId and the error text are assigned inside apply on the built tab
                        // before it is added to the list.
                        tabId = company.tabId
                        errorDetails = getErrorString(company.errorDetails)
                    })
            }
        return companyTabsList
    }

    /**
     * Builds one TITLE tab per entry with the same mapping as company tabs. optional is inverted
     * from required, locked defaults to false, value defaults to empty, and concealment is copied
     * when present.
     */
    fun getTitleTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        val titleTabsList = ArrayList<DSTab>()
        // A null titleTabs list is skipped, and the empty list is returned.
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



        /**
         * Builds one DATE_SIGNED tab per entry. Each also block receives the builder and sets one
         * field only when the source field is non-null, giving the same fallbacks as the other
         * converters. No optional or locked flag is read.
         */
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
                        // A missing page number becomes page 1, and "3" becomes 3.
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
                        // isNullOrEmpty covers both a missing and an empty label list before index
                        // 0 is read.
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
                // Font, font colour and font size are copied as given after build, so each
                // date-signed tab keeps the styling of its source entry.
                dsTab.tabId = dateSignedTab.tabId
                dsTab.font = dateSignedTab.font
                dsTab.fontColor = dateSignedTab.fontColor
                dsTab.fontSize = dateSignedTab.fontSize

                dsTab.errorDetails = getErrorString(dateSignedTab.errorDetails)

                dateSignedTabs.add(dsTab)
            }
            return dateSignedTabs
        }

        /**
         * Builds one CHECKBOX tab per entry and records the checked state in the tab value as a
         * string.
         */
        fun getCheckboxTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
            val checkboxTabs: MutableList<DSTab> = ArrayList()
            envelopeRecipientTabs.checkboxTabs?.forEach{ envelopeCheckbox ->
                val optional = if (envelopeCheckbox.required != null)
                    !envelopeCheckbox.required.toBoolean() else null
                // The value holds the selected flag as text: selected "true" gives value "true",
                // and a missing selected flag gives "false". Label and name fall back to empty
                // strings, and the page to 1.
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
                        // A missing locked flag gives false; "True" gives true, since the
                        // comparison ignores letter case.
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
                // Only tabId and the error text are assigned after build.
                dsTab.tabId = envelopeCheckbox.tabId
                dsTab.errorDetails = getErrorString(envelopeCheckbox.errorDetails)
                checkboxTabs.add(dsTab)
            }
            return checkboxTabs
        }


    /**
     * This class is used to pass the envelope recipient data to the domain layer models
     */


    fun getListTabs(envelopeRecipientTabs: Tabs): List<DSTab> {

        // Builds one LIST tab per list entry, including its selectable options. A null listTabs
        // list gives an empty result.
        val listTabs: MutableList<DSTab> = mutableListOf()
        val tabs = envelopeRecipientTabs.listTabs

        if (tabs != null) {
            for (listItem in tabs) {
                // optional is true only when required is present and is not "true" in any letter
                // case. A missing flag gives null, which becomes false in the builder call below.
                val optional = if (listItem.required != null) {
                    listItem.required != null && !(listItem.required!!.toBoolean())
                } else {
                    null
                }

                // The options are converted first by getTabListItems and keyed to this entry's
                // tabId. No name is set on list tabs.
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

                // Position, size and anchor fields are set only when present. Numeric strings go
                // through toInt and flags through toBoolean, as in the other converters.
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
                // Both a null and an empty label list skip the group label; otherwise the first
                // label is used.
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

    /**
     * Converts API list options into DSTabListItem values in source order. Each item is stamped
     * with the parent tab's id as templateTabId, so an option can be matched back to its list tab.
     * An empty input gives an empty result.
     */
    private fun getTabListItems(
        tabId: String, listItems: List<ListItem>
    ): ArrayList<DSTabListItem> {
        val tabListItems: ArrayList<DSTabListItem> = ArrayList()
        for (item in listItems) {
            // text and value are copied unchanged. selected "true" in any letter case gives true,
            // and any other string or a missing flag gives false.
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

    /**
     * Builds one FIRST_NAME tab per entry with the same mapping as full name tabs: no optional or
     * locked flag, and the value defaults to an empty string.
     */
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

    // Converts the last name and email address tabs of a recipient into lists of DSTab objects.

    // Converts the raw Tabs payload from DocuSign into the shared DSTab model.
    fun getLastNameTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        // Builds one LAST_NAME tab per entry. orEmpty turns a missing label, name or value into an
        // empty string. Integer.parseInt parses the numeric fields and, like toInt, throws
        // NumberFormatException on non-integer text.
        val lastNameArrayList = mutableListOf<DSTab>()
        envelopeRecipientTabs.lastNameTabs?.forEach { tab ->
            val lastNameTab =
                DSTab.Builder().documentId(tab.documentId)
                    .recipientId(tab.recipientId).type(DSTabType.LAST_NAME)
                    .tabLabel(tab.tabLabel.orEmpty()).name(tab.name.orEmpty())
                    .pageNumber(tab.pageNumber?.let { Integer.parseInt(it) } ?: 1)
                    .value(tab.value.orEmpty())
            // Each optional field goes through let, so the builder receives the checked non-null
            // value as it.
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

    /**
     * Builds one EMAIL_ADDRESS tab per entry, mapped the same way as the last name tabs above
     * apart from the tab type.
     */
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


    /**
     * Builds one DSTab for every radio button of every radio group of the recipient.
     */
    fun getRadioTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        // Fields come from two levels. The group supplies documentId, recipientId, group name,
        // tooltip and the conditional parent label and value. Each radio supplies page, position,
        // anchors, locked, selected, required, tabId and error text. A group with a null radios
        // list adds nothing.
        val tabs = mutableListOf<DSTab>()

        // The result keeps group order and, inside each group, the order of its radios.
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

                // Height and width are fixed to 0 in the chain above and are never read from the
                // radio, and no tab label or group label is set. The radio's value becomes the tab
                // name, so a button with value "yes" gets the name "yes".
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

                // Each radio's own tabId and error text go onto its tab, so the buttons of one
                // group stay distinguishable.
                val dsTabValue = dsTab.build()
                dsTabValue.tabId = radio.tabId
                dsTabValue.errorDetails = getErrorString(radio.errorDetails)

                tabs.add(dsTabValue)

            }
        }
        return tabs
    }


    /**
     * Extracts email tab information
     */
    private fun getEmailTabs(tabs: Tabs, recipientStatus: String?): List<DSTab> {
        // Returns an empty list when the status equals the completed recipient status. A null
        // status or any other status converts every email entry. No optional or locked flag is
        // read.
        val emailTabs = mutableListOf<DSTab>()
        if (recipientStatus != null
            && recipientStatus == RecipientStatus.COMPLETED.recipientStatus
        ) {
            return emailTabs
        }

        // Each email entry becomes one EMAIL tab, with an empty-string value when none is given
        // and page 1 when no page is given.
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
            dsTabValue.tabId = email.tabId
            dsTabValue.errorDetails = getErrorString(email.errorDetails)
            emailTabs.add(dsTabValue)
        }
        return emailTabs
    }


    // A recipient who has already completed gets no approve tabs.
    private fun getApproveTabs(tabs: Tabs, recipientStatus: String?): List<DSTab> {
        // Builds APPROVE tabs only when the status is null, empty or different from the completed
        // status. No name or value is set.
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
                        // Inside each ?.apply the receiver is the source String, which has no
                        // builder methods. Calls such as xPosition therefore resolve to the
                        // builder of the enclosing apply, and the value is re-read from
                        // approveTab.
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
                        // An empty label list sets no group label; otherwise the first label is
                        // used.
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
                // build().apply assigns tabId and the error text and adds the tab to the list in
                // one step.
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
        // Mirrors the approve converter for DECLINE tabs, including its status rule and the nested
        // apply blocks. The annotation keeps it callable from tests while marking it as private
        // otherwise.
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
                        // As in the approve converter, these setter calls run on the enclosing
                        // builder, because the String receiver of ?.apply does not have them.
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
                        // A null or empty label list sets nothing; otherwise the first label
                        // becomes the group label.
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
                // tabId and the error text are set on the built tab, which is appended inside the
                // same apply.
                tabBuilder.build().apply {
                    tabId = declineTab.tabId
                    errorDetails = getErrorString(declineTab.errorDetails)
                    declineTabs.add(this)
                }
            }
        }
        return declineTabs
    }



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
        // Builds FORMULA_TAB tabs, and returns the empty list at once when the recipient has
        // completed.
        val tabs: MutableList<DSTab> = ArrayList()
        // disableTabs is true only for a non-null status equal to the completed status, so a null
        // status keeps the tabs.
        val disableTabs =
            recipientStatus != null &&
                    (recipientStatus == RecipientStatus.COMPLETED.recipientStatus)

        if (disableTabs) {
            return tabs
        }

        // A null formulaTabs list is skipped, leaving the result empty.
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
                        // Integer.parseInt throws NumberFormatException on text such as "10.5",
                        // which stops the conversion.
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

                        // java.lang.Boolean.parseBoolean returns true only for "true" in any
                        // letter case, which matches toBoolean in the other converters.
                        if (tab.anchorIgnoreIfNotPresent != null) anchorIgnoreIfNotPresent(
                            java.lang.Boolean.parseBoolean(tab.anchorIgnoreIfNotPresent)
                        )

                        if (tab.anchorCaseSensitive != null) anchorCaseSensitive(
                            java.lang.Boolean.parseBoolean(tab.anchorCaseSensitive)
                        )

                        // A null or empty label list sets no group label.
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
                // paymentsAvailable is true exactly when the formula entry carries payment
                // details, whatever they contain.
                formulaTab.paymentsAvailable = tab.paymentDetails != null
                formulaTab.errorDetails = getErrorString(tab.errorDetails)
                tabs.add(formulaTab)
            }
        }
        return tabs
    }

    /**
     * Builds ENVELOPE_ID tabs with the same status rule and parsing as the formula converter,
     * minus the payment flag.
     */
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

        // Each loop variable is one envelope-ID tab entry, not an id string. A null list leaves
        // the result empty.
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
                        // Each field is applied only when non-null, so absent fields keep the
                        // builder's defaults.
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
                        // Only the first label of a non-empty list becomes the group label.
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
                // tabId and the error text are assigned after build, before the tab is appended.
                tab.tabId = envelopeId.tabId
                tab.errorDetails = getErrorString(envelopeId.errorDetails)
                envelopeIdTabs.add(tab)
            }
        }
        return envelopeIdTabs
    }


    /**
     * Returns a list of Text Tab-models for the provided Recipient's tab details. <br></br>
     * Receives the Recipient's tab details as [Tabs] & the status of the recipient, Returns a List of [DSTab] objects,
     * or an empty list. <p></p>
     * @param tabs the Tabs object of a recipient
     * @param recipientStatus Status of the recipient from the [RecipientStatus] enum
     * @return List of the [DSTab] objects, or an empty list.
     */
    private fun getTextTabs(tabs:Tabs, recipientStatus:String?) : List<DSTab> {
        // Builds TEXT tabs with different fallbacks from the public getTextTabs. Anchor string, x
        // and y always receive values, defaulting to an empty string and 0. Name, value, locked
        // and optional are never set here.
        val textTabs = arrayListOf<DSTab>()

        // If the Recipient is complete, we don't need their tabs - return an empty list
        if (recipientStatus == RecipientStatus.COMPLETED.recipientStatus)
            return textTabs
        else{
            // A null textTabs list leaves the result empty.
            tabs.textTabs?.let { tabsList ->
                tabsList.forEach{ tab ->
                    val toadd =DSTab.Builder()
                        .documentId(tab.documentId)
                        .documentId(tab.documentId)
                        .recipientId(tab.recipientId)
                        .type(DSTabType.TEXT)
                        .anchorString(tab.anchorString ?: "")
                        .pageNumber(tab.pageNumber?.toInt() ?: 1)
                        .xPosition(tab.xPosition?.toInt() ?: 0)
                        .yPosition(tab.yPosition?.toInt() ?: 0)

                    // Optional params of the text tab
                    tab.anchorIgnoreIfNotPresent?.let { toadd.anchorIgnoreIfNotPresent(it.toBoolean()) }
                    tab.anchorCaseSensitive?.let { toadd.anchorCaseSensitive(it.toBoolean()) }
                    // maxLength is written to the builder here, not to the built tab. "50" becomes
                    // 50, and a non-integer throws NumberFormatException.
                    tab.maxLength?.toInt()?.let {
                        toadd.maxLength = it
                    }
                    tab.anchorUnits?.let { toadd.anchorUnits(it) }
                    tab.anchorXOffset?.let { toadd.anchorXOffset(it.toInt()) }
                    tab.anchorYOffset?.let { toadd.anchorYOffset(it.toInt()) }
                    tab.height?.let { toadd.height(it.toInt()) }
                    tab.width?.let { toadd.width(it.toInt()) }
                    // An empty label list sets nothing; otherwise its first entry is used.
                    tab.tabGroupLabels?.let {
                        if(it.isNotEmpty())
                        toadd.tabGroupLabel(tab.tabGroupLabels[0])
                    }
                    tab.tabLabel?.let { toadd.tabLabel(it) }
                    tab.tooltip?.let{toadd.tooltip(it)}
                    tab.conditionalParentLabel?.let { toadd.conditionalParentLabel(it) }
                    tab.conditionalParentValue?.let { toadd.conditionalParentValue(it) }

                    // After build only tabId and the error text are assigned.
                    val dstab = toadd.build()
                    dstab.tabId = tab.tabId
                    dstab.errorDetails = getErrorString(tab.errorDetails)

                    textTabs.add(dstab)
                }
            }
            return textTabs
        }
    }

    /**
     * Returns a list of Note [DSTab]s for the provided Recipient's tab details. <br></br>
     * Receives the Recipient's tab details as [Tabs] & the status of the recipient, this function
     * checks for Note Tabs corresponding to the Recipient, then Returns a List of
     * [DSTab] objects, or an empty list. There can be one or more Note Tabs associated with
     * the Recipient.
     * <p></p>
     * @param tabs the Tabs object of a recipient
     * @param recipientStatus Status of the recipient from the [RecipientStatus] enum
     * @return List of the [DSTab] objects, or an empty list.
     */
    private fun getNoteTabs(tabs:Tabs, recipientStatus:String?) : List<DSTab>{
        // Returns an empty list when the status equals the completed status string. Otherwise it
        // builds one NOTE tab per note entry, with page 1 when no page is given.
        val noteTabs = arrayListOf<DSTab>()

        // If the Recipient is complete, we don't need their tabs - return an empty list
        if (recipientStatus == RecipientStatus.COMPLETED.recipientStatus)
            return noteTabs
        else{
            // No name, value, locked or optional flag is read for notes. Position, size and
            // anchors are set only when present.
            tabs.noteTabs?.let { tabsList ->
                tabsList.forEach{ tab ->
                    val toadd =DSTab.Builder()
                        .documentId(tab.documentId)
                        .recipientId(tab.recipientId)
                        .type(DSTabType.NOTE)
                        .tabLabel(tab.tabLabel ?: "")
                        .pageNumber(tab.pageNumber?.toInt() ?: 1)

                    // Optional params of [Note]
                    tab.xPosition?.let { toadd.xPosition(it.toInt()) }
                    tab.yPosition?.let { toadd.yPosition(it.toInt()) }
                    tab.height?.let { toadd.height(it.toInt()) }
                    tab.width?.let { toadd.width(it.toInt()) }
                    tab.anchorString?.let { toadd.anchorString(it) }
                    tab.anchorUnits?.let { toadd.anchorUnits(it) }
                    tab.anchorXOffset?.let { toadd.anchorXOffset(it.toInt()) }
                    tab.anchorYOffset?.let { toadd.anchorYOffset(it.toInt()) }
                    tab.anchorIgnoreIfNotPresent?.let { toadd.anchorIgnoreIfNotPresent(it.toBoolean()) }
                    tab.anchorCaseSensitive?.let { toadd.anchorCaseSensitive(it.toBoolean()) }
                    tab.tabGroupLabels?.takeIf { it.isNotEmpty() }?.let { toadd.tabGroupLabel(it[0]) }
                    tab.tabLabel?.let { toadd.tabLabel(it) }
                    tab.tooltip?.let{toadd.tooltip(it)}
                    tab.conditionalParentLabel?.let { toadd.conditionalParentLabel(it) }
                    tab.conditionalParentValue?.let { toadd.conditionalParentValue(it) }

                    // tabId and the error text are added to the built tab before it joins the
                    // list.
                    val dstab = toadd.build()
                    dstab.tabId = tab.tabId
                    dstab.errorDetails = getErrorString(tab.errorDetails)

                    noteTabs.add(dstab)
                }
            }
            return noteTabs
        }
    }
    
    /**
     * Returns a list of Number [DSTab]s for the provided Recipient's tab details. <br></br>
     * Receives the Recipient's tab details as [Tabs] & the status of the recipient, this function
     * checks for Number Tabs corresponding to the Recipient, then Returns a List of
     * [DSTab] objects, or an empty list. There can be one or more Number Tabs associated with
     * the Recipient.
     * <p></p>
     * @param tabs the Tabs object of a recipient
     * @param recipientStatus Status of the recipient from the [RecipientStatus] enum
     * @return List of the [DSTab] objects, or an empty list.
     */
    private fun getNumberTabs(tabs:Tabs, recipientStatus:String?) : List<DSTab>{
        // Uses the same status rule as the note converter and builds one NUMBER tab per entry.
        // Unlike notes, it sets the name, defaulting to an empty string.
        val numberTabs = arrayListOf<DSTab>()

        // If the Recipient is complete, we don't need their tabs - return an empty list
        if (recipientStatus == RecipientStatus.COMPLETED.recipientStatus)
            return numberTabs
        else{
            // A null numberTabs list skips the loop, so the empty list is returned.
            tabs.numberTabs?.let { tabsList ->
                tabsList.forEach{ tab ->
                    val toadd =DSTab.Builder()
                        .documentId(tab.documentId)
                        .recipientId(tab.recipientId)
                        .type(DSTabType.NUMBER)
                        .name(tab.name ?: "")
                        .tabLabel(tab.tabLabel ?: "")
                        .pageNumber(tab.pageNumber?.toInt() ?: 1)

                    // Optional params of [Number]
                    tab.xPosition?.let { toadd.xPosition(it.toInt()) }
                    tab.yPosition?.let { toadd.yPosition(it.toInt()) }
                    tab.height?.let { toadd.height(it.toInt()) }
                    tab.width?.let { toadd.width(it.toInt()) }
                    tab.anchorString?.let { toadd.anchorString(it) }
                    tab.anchorUnits?.let { toadd.anchorUnits(it) }
                    tab.anchorXOffset?.let { toadd.anchorXOffset(it.toInt()) }
                    tab.anchorYOffset?.let { toadd.anchorYOffset(it.toInt()) }
                    tab.anchorIgnoreIfNotPresent?.let { toadd.anchorIgnoreIfNotPresent(it.toBoolean()) }
                    tab.anchorCaseSensitive?.let { toadd.anchorCaseSensitive(it.toBoolean()) }
                    tab.tabGroupLabels?.takeIf { it.isNotEmpty() }?.let { toadd.tabGroupLabel(it[0]) }
                    tab.tabLabel?.let { toadd.tabLabel(it) }
                    tab.tooltip?.let{toadd.tooltip(it)}
                    tab.conditionalParentLabel?.let { toadd.conditionalParentLabel(it) }
                    tab.conditionalParentValue?.let { toadd.conditionalParentValue(it) }

                    // Only tabId and the error text are assigned after build.
                    val dstab = toadd.build()
                    dstab.tabId = tab.tabId
                    dstab.errorDetails = getErrorString(tab.errorDetails)

                    numberTabs.add(dstab)
                }
            }
            return numberTabs
        }
    }


    // Builds lists of signer attachment tabs and SSN tabs from the envelope recipient tabs.
    fun getSignerAttachmentTabs(
        envelopeRecipientTabs: Tabs,
        recipientStatus: String?
    ): List<DSTab> {
        // Returns an empty list for a non-null status equal to the completed status. Otherwise it
        // builds one SIGNER_ATTACHMENT tab per entry, with name and label defaulting to empty
        // strings and page to 1.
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

            // Each plain if sets a field only when present. Numeric strings go through toInt,
            // which throws NumberFormatException on non-integer text.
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

            // A null or empty label list sets no group label; otherwise the first label is used.
            if (it.tabGroupLabels != null && it.tabGroupLabels.isNotEmpty()) {
                attachmentTab.tabGroupLabel(it.tabGroupLabels[0])
            }
            if (it.tabLabel != null) attachmentTab.tabLabel(it.tabLabel)
            if (it.tooltip != null) attachmentTab.tooltip(it.tooltip)
            if (it.conditionalParentLabel != null) attachmentTab.conditionalParentLabel(it.conditionalParentLabel)
            if (it.conditionalParentValue != null) attachmentTab.conditionalParentValue(it.conditionalParentValue)

            // tabId and the error text are assigned on the built tab before it is appended.
            val att: DSTab = attachmentTab.build()
            att.tabId = it.tabId
            att.errorDetails = getErrorString(it.errorDetails)
            signerAttachmentTabs.add(att)
        }
        return signerAttachmentTabs
    }

    /**
     * Builds SSN tabs. The nested ifs return an empty list only for a non-null status equal to the
     * completed status. No name, value, locked or optional flag is read.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getSSNTabs(envelopeRecipientTabs: Tabs, recipientStatus: String?): List<DSTab> {
        val ssnTabs: MutableList<DSTab> = ArrayList()
        if (recipientStatus != null) {
            if (recipientStatus == RecipientStatus.COMPLETED.recipientStatus) {
                return ssnTabs
            }
        }

        // A null ssnTabs list is skipped, leaving the result empty; otherwise there is one SSN tab
        // per entry, with page 1 when none is given.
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
            // Only the first label of a non-empty list becomes the group label.
            if (it.tabGroupLabels != null && it.tabGroupLabels.isNotEmpty()) {
                ssnTab.tabGroupLabel(it.tabGroupLabels[0])
            }
            if (it.tabLabel != null) ssnTab.tabLabel(it.tabLabel)
            if (it.tooltip != null) ssnTab.tooltip(it.tooltip)
            if (it.conditionalParentLabel != null) ssnTab.conditionalParentLabel(it.conditionalParentLabel)
            if (it.conditionalParentValue != null) ssnTab.conditionalParentValue(it.conditionalParentValue)

            // tabId and the error text are set after build.
            val st: DSTab = ssnTab.build()
            st.tabId = it.tabId
            st.errorDetails = getErrorString(it.errorDetails)
            ssnTabs.add(st)
        }
        return ssnTabs
    }

    /**
     * Converts an envelope's zip tabs and tab group tabs into DSTab objects.
     */

    fun getZipTabs(envelopeRecipientTabs: Tabs, recipientStatus: String?): List<DSTab> {
        // Builds no zip tabs when the status equals the completed status. A null status or any
        // other value converts every entry to a ZIP tab.
        val dsZipTabList = ArrayList<DSTab>()

        // Completed recipients get no zip tabs
        if (recipientStatus != RecipientStatus.COMPLETED.recipientStatus) {
            // map is used only for its side effect: each lambda call adds its tab to dsZipTabList,
            // and the list that map returns is discarded.
            envelopeRecipientTabs.zipTabs?.map { zipTabs ->
                val dsTabBuilder = DSTab.Builder()
                    .documentId(zipTabs.documentId)
                    .recipientId(zipTabs.recipientId)
                    .type(DSTabType.ZIP)
                    .tabLabel(zipTabs.tabLabel ?: "")
                    .pageNumber(if (zipTabs.pageNumber != null) zipTabs.pageNumber.toInt() else 1)

                // Tab position
                zipTabs.xPosition?.let {
                    dsTabBuilder.xPosition(zipTabs.xPosition.toInt())
                }

                zipTabs.yPosition?.let {
                    dsTabBuilder.yPosition(zipTabs.yPosition.toInt())
                }

                // Tab size
                zipTabs.height?.let {
                    dsTabBuilder.height(zipTabs.height.toInt())
                }

                zipTabs.width?.let {
                    dsTabBuilder.width(zipTabs.width.toInt())
                }

                // Anchor tags
                zipTabs.anchorString?.let {
                    dsTabBuilder.anchorString(zipTabs.anchorString)
                }
                zipTabs.anchorUnits?.let {
                    dsTabBuilder.anchorUnits(zipTabs.anchorUnits)
                }
                zipTabs.anchorXOffset?.let {
                    dsTabBuilder.anchorXOffset(zipTabs.anchorXOffset.toInt())
                }
                zipTabs.anchorYOffset?.let {
                    dsTabBuilder.anchorYOffset(zipTabs.anchorYOffset.toInt())
                }
                zipTabs.anchorIgnoreIfNotPresent?.let {
                    dsTabBuilder.anchorIgnoreIfNotPresent(zipTabs.anchorIgnoreIfNotPresent.toBoolean())
                }
                zipTabs.anchorCaseSensitive?.let {
                    dsTabBuilder.anchorCaseSensitive(zipTabs.anchorCaseSensitive.toBoolean())
                }
                // An empty label list sets nothing; otherwise the first label is used.
                zipTabs.tabGroupLabels?.let {
                    if (zipTabs.tabGroupLabels.isNotEmpty())
                        dsTabBuilder.tabGroupLabel(zipTabs.tabGroupLabels[0])
                }

                // Common tab tags
                zipTabs.tabLabel?.let {
                    dsTabBuilder.tabLabel(zipTabs.tabLabel)
                }
                zipTabs.tooltip?.let {
                    dsTabBuilder.tooltip(zipTabs.tooltip)
                }
                zipTabs.conditionalParentLabel?.let {
                    dsTabBuilder.conditionalParentLabel(zipTabs.conditionalParentLabel)
                }
                zipTabs.conditionalParentValue?.let {
                    dsTabBuilder.conditionalParentValue(zipTabs.conditionalParentValue)
                }

                // tabId and the error text are assigned on the built tab before it is added.
                val dsTab = dsTabBuilder.build()
                dsTab.tabId = zipTabs.tabId
                dsTab.errorDetails = getErrorString(zipTabs.errorDetails)
                dsZipTabList.add(dsTab)
            }
        }

        return dsZipTabList
    }

    /**
     * Builds one TAB_GROUP tab per tab-group entry, with no status check. Besides position and
     * anchors, it copies the group's own rules: group label, group rule, minimum and maximum
     * counts, and validation message. No tab label is set.
     */
    fun getTabGroupTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        val dsTabGroupTabList = ArrayList<DSTab>()

        // map again serves only as a loop. Its result is dropped, and each built tab is added to
        // dsTabGroupTabList.
        envelopeRecipientTabs.tabGroups?.map { zipTabs ->
            val dsTabBuilder = DSTab.Builder()
                .documentId(zipTabs.documentId)
                .recipientId(zipTabs.recipientId)
                .type(DSTabType.TAB_GROUP)
                .pageNumber(if (zipTabs.pageNumber != null)
                    zipTabs.pageNumber.toInt() else 1)

            // Tab position
            zipTabs.xPosition?.let {
                dsTabBuilder.xPosition(zipTabs.xPosition.toInt())
            }

            zipTabs.yPosition?.let {
                dsTabBuilder.yPosition(zipTabs.yPosition.toInt())
            }

            // Tab size
            zipTabs.height?.let {
                dsTabBuilder.height(zipTabs.height.toInt())
            }

            zipTabs.width?.let {
                dsTabBuilder.width(zipTabs.width.toInt())
            }

            // Anchor tags
            zipTabs.anchorString?.let {
                dsTabBuilder.anchorString(zipTabs.anchorString)
            }
            zipTabs.anchorUnits?.let {
                dsTabBuilder.anchorUnits(zipTabs.anchorUnits)
            }
            zipTabs.anchorXOffset?.let {
                dsTabBuilder.anchorXOffset(zipTabs.anchorXOffset.toInt())
            }
            zipTabs.anchorYOffset?.let {
                dsTabBuilder.anchorYOffset(zipTabs.anchorYOffset.toInt())
            }
            zipTabs.anchorIgnoreIfNotPresent?.let {
                dsTabBuilder.anchorIgnoreIfNotPresent(zipTabs.anchorIgnoreIfNotPresent.toBoolean())
            }
            zipTabs.anchorCaseSensitive?.let {
                dsTabBuilder.anchorCaseSensitive(zipTabs.anchorCaseSensitive.toBoolean())
            }
            zipTabs.tabGroupLabels?.let {
                if (zipTabs.tabGroupLabels.isNotEmpty()) {
                    dsTabBuilder.tabGroupLabel(zipTabs.tabGroupLabels[0])
                }
            }

            // Common tab tags
            zipTabs.groupLabel?.let {
                // groupLabel and groupRule are copied as given, without checking them against
                // known values.
                dsTabBuilder.groupLabel(zipTabs.groupLabel)
            }
            zipTabs.groupRule?.let {
                dsTabBuilder.groupRule(zipTabs.groupRule)
            }
            // minimumRequired "1" becomes 1 and maximumAllowed "3" becomes 3; non-integer text
            // throws NumberFormatException.
            zipTabs.minimumRequired?.let {
                dsTabBuilder.minimumRequired(zipTabs.minimumRequired.toInt())
            }
            zipTabs.maximumAllowed?.let {
                dsTabBuilder.maximumAllowed(zipTabs.maximumAllowed.toInt())
            }
            zipTabs.tooltip?.let {
                dsTabBuilder.tooltip(zipTabs.tooltip)
            }
            zipTabs.validationMessage?.let {
                dsTabBuilder.validationMessage(zipTabs.validationMessage)
            }
            zipTabs.conditionalParentLabel?.let {
                dsTabBuilder.conditionalParentLabel(zipTabs.conditionalParentLabel)
            }
            zipTabs.conditionalParentValue?.let {
                dsTabBuilder.conditionalParentValue(zipTabs.conditionalParentValue)
            }

            // tabId and the error text are assigned after build, as in the other converters.
            val dsTab = dsTabBuilder.build()
            dsTab.tabId = zipTabs.tabId
            dsTab.errorDetails = getErrorString(zipTabs.errorDetails)
            dsTabGroupTabList.add(dsTab)
        }

        // A null tabGroups list leaves this list empty.
        return dsTabGroupTabList
    }
}
