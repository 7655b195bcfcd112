/*
 * Converts template data from the eSignature API model and from local database rows into the SDK's
 * DS model objects, and while converting an API template decides whether it may be cached. The API
 * path runs recipients, then custom fields, then documents, then per-recipient rules. Each stage,
 * including the tab scan done for every signer, adds messages to this instance's error sets and
 * sets the shared DSCacheable's isCacheable to false. Only after every stage does getErrorDetails
 * flatten those sets into one string, which is stored on the cacheable attached to the returned
 * definition. The database mappers are independent one-row conversions that touch none of this
 * state, while the API path's sets and flag are only ever added to, so one instance carries its
 * findings across every API conversion it performs.
 */
package com.dalvoza.androidsdk.domain.dto

import androidx.annotation.VisibleForTesting
import com.dalvoza.androidsdk.core.util.DSMDateUtils
import com.dalvoza.androidsdk.domain.db.models.DbTemplate
import com.dalvoza.androidsdk.domain.db.models.DbTemplateCustomFields
import com.dalvoza.androidsdk.domain.db.models.DbTemplateDocument
import com.dalvoza.androidsdk.domain.db.models.DbTemplateRecipient
import com.dalvoza.androidsdk.domain.db.models.DbTemplateTab
import com.dalvoza.androidsdk.domain.db.models.DbTemplateTabListItem
import com.dalvoza.androidsdk.domain.util.EnvelopeUtils
import com.dalvoza.androidsdk.domain.util.RecipientUtils
import com.dalvoza.androidsdk.dsmodels.DSCacheable
import com.dalvoza.androidsdk.dsmodels.DSCustomFields
import com.dalvoza.androidsdk.dsmodels.DSDocument
import com.dalvoza.androidsdk.dsmodels.DSListCustomField
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.dsmodels.DSStampType
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabListItem
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.dsmodels.DSTemplate
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.dsmodels.DSTemplateRecipient
import com.dalvoza.androidsdk.dsmodels.DSTextCustomField
import com.dalvoza.androidsdk.util.Display
import com.dalvoza.androidsdk.util.IpsType
import com.dalvoza.androidsdk.util.RecipientStatus
import com.dalvoza.esign.model.CustomFields
import com.dalvoza.esign.model.Document
import com.dalvoza.esign.model.EnvelopeTemplate
import com.dalvoza.esign.model.Recipients
import com.dalvoza.esign.model.Tabs

class TemplateDefinitionDto : BaseEnvelopeDto() {
    /**
     * The one DSCacheable handed to the API-built definition; every check in this class sets
     * isCacheable to false and nothing here sets it back to true.
     */
    private val cacheable = DSCacheable()
    /**
     * Eligibility messages in first-added order; a LinkedHashSet, so a message raised by several
     * signers, such as No tabs., appears only once in the details string.
     */
    private val eligibilityErrorSet: MutableSet<String> = LinkedHashSet()
    /**
     * Tab kinds found by checkForUnsupportedTabs, kept apart from the messages because
     * getErrorDetails renders them as one comma-separated list after a shared prefix.
     */
    private val unsupportedTabsErrorSet: MutableSet<DSTabType> = LinkedHashSet()

    /**
     * Recipient conversion runs first because it also scans tabs and records excluded documents
     * and missing tabs. Document problems take priority over recipient rules: those rules run only
     * when documents exist and none is supplemental, so a template with no documents never
     * reports, for example, a notary recipient.
     */
    fun getDSTemplateDefinitionFromApi(template: EnvelopeTemplate): DSTemplateDefinition {
        val dsRecipients = getDSRecipientsFromApi(template.recipients)

        if (dsRecipients.isEmpty()) {
            cacheable.isCacheable = false
            eligibilityErrorSet.add(ERROR_TEMPLATE_NO_RECIPIENTS)
        }

        val dsCustomFields = getDSCustomFieldsFromApi(template.customFields)

        val dsDocuments = getDSDocumentsFromApi(template.documents)
        // getDSDocumentsFromApi returns null for an empty list, so both null and empty land here.
        if (dsDocuments.isNullOrEmpty()) {
            cacheable.isCacheable = false
            eligibilityErrorSet.add(ERROR_TEMPLATE_NO_DOCUMENTS)
        } else if (EnvelopeUtils.hasSupplementalDoc(dsDocuments)) {
            cacheable.isCacheable = false
            eligibilityErrorSet.add("Cannot Sign an envelope with Supplemental docs")
        } else {
            // Every rule in this loop breaks out of the whole scan at the first offending
            // recipient, so at most one recipient-rule message is added per call, and the rules
            // are tested in the order written for each recipient.
            for (rec in dsRecipients) {
                if (RecipientUtils.isSBSSigner(rec)) {
                    cacheable.isCacheable = false
                    eligibilityErrorSet.add("Standards-Based Signatures not supported")
                    break
                }
                if (rec.ipsType == IpsType.NOTARY) {
                    cacheable.isCacheable = false
                    eligibilityErrorSet.add("Notary not supported")
                    break
                }
                // Checked before the general role rule so an in-person signer without a role gets
                // its own message even when name and email are present.
                if (rec.type == DSRecipientType.IN_PERSON_SIGNER && rec.roleName.isNullOrEmpty()) {
                    cacheable.isCacheable = false
                    eligibilityErrorSet.add("In-person recipient missing role name")
                    break
                }

                // each recipient must have either roleName or both name and email
                if (rec.roleName.isNullOrEmpty() && (rec.signerName.isNullOrEmpty() || rec.email.isNullOrEmpty())) {
                    cacheable.isCacheable = false
                    eligibilityErrorSet.add("All recipients must have role names")
                    break
                }

                // signing groups not supported
                if (rec.signingGroupId.isNullOrEmpty() && rec.signingGroupName.isNullOrEmpty()) {
                    // recipients sharing a role name must not conflict with each other
                    for (other in dsRecipients) {
                        // Compares only against other recipients with the same non-null role name;
                        // rec == other keeps a recipient from being compared with itself.
                        if (rec == other || rec.roleName == null || rec.roleName != other.roleName) continue
                        // Matching name and email is allowed when neither side is in-person or
                        // both have the same type; the second clause of the test always holds
                        // here, since the names already match. Example: a SIGNER and a CARBON_COPY
                        // both with role Buyer and equal name and email continue; a SIGNER and an
                        // IN_PERSON_SIGNER with those same values fall through to the conflict, as
                        // does any pair with different names or emails.
                        if (rec.signerName == other.signerName && rec.email == other.email) {
                            val inPersonType = DSRecipientType.IN_PERSON_SIGNER
                            if ((rec.type != inPersonType && other.type != inPersonType || rec.type == other.type) &&
                                (rec.type != inPersonType || other.type != inPersonType ||
                                    rec.signerName == other.signerName)
                            ) continue
                        }
                        cacheable.isCacheable = false
                        eligibilityErrorSet.add("Conflicting recipients with same role name")
                        break
                    }
                    // The break above leaves only the comparison loop; this check carries it out
                    // of the recipient loop as well.
                    if (!cacheable.isCacheable) break
                } else {
                    cacheable.isCacheable = false
                    eligibilityErrorSet.add("Signing groups not supported")
                    break
                }
            }
        }

        // Must come after every check, because getErrorDetails reads the sets that all earlier
        // stages filled.
        cacheable.setCacheable(
            isCacheable = cacheable.isCacheable,
            errorDetails = getErrorDetails()
        )

        // pageCount goes through toInt and envelopeIdStamping through String.toBoolean, so only a
        // case-insensitive true becomes true; the same cacheable object the checks changed is
        // attached here.
        return DSTemplateDefinition(
            templateId = template.templateId,
            name = template.name,
            description = template.description,
            emailSubject = template.emailSubject,
            emailBlurb = template.emailBlurb,
            pageCount = template.pageCount?.toInt(),
            lastModified = DSMDateUtils.getDate(template.lastModified),
            uri = template.uri,
            envelopeId = template.envelopeId,
            recipients = dsRecipients,
            customFields = dsCustomFields,
            documents = dsDocuments,
            cacheable = cacheable,
            brandId = template.brandId,
            envelopeIdStamping = template.envelopeIdStamping?.toBoolean()
        )
    }

    /**
     * Produces signers, then carbon copies, then in-person signers, in that order; a null
     * Recipients yields an empty list, which the caller reports as No Recipients.
     */
    private fun getDSRecipientsFromApi(recipients: Recipients?): MutableList<DSTemplateRecipient> {
        val dsRecipients: MutableList<DSTemplateRecipient> = ArrayList()
        if (recipients == null) return dsRecipients

        val userSigners = recipients.signers
        if (!userSigners.isNullOrEmpty()) {

            for (signer in userSigners) {
                if (!signer.excludedDocuments.isNullOrEmpty()) {
                    cacheable.isCacheable = false
                    eligibilityErrorSet.add(ERROR_TEMPLATE_EXCLUDED_DOCUMENTS)
                }

                // Passing the status lets checkForUnsupportedTabs skip signers whose status is
                // completed; the call also records unsupported tab kinds as a side effect.
                val dsTabs = getDSTabsFromApi(signer.tabs, signer.status)
                // A signer with null tabs or no supported tabs at all counts as having no tabs.
                if (dsTabs.isNullOrEmpty()) {
                    cacheable.isCacheable = false
                    eligibilityErrorSet.add(ERROR_TEMPLATE_NO_TABS)
                }

                // Remote signers have no host, so both host fields are null.
                val dsRecipient = DSTemplateRecipient(
                    recipientId = signer.recipientId,
                    email = signer.email,
                    name = signer.name,
                    hostName = null,
                    hostEmail = null,
                    roleName = signer.roleName,
                    type = DSRecipientType.SIGNER,
                    routingOrder = signer.routingOrder?.toInt(),
                    status = signer.status?.let { RecipientStatus.getRecipientStatus(it) },
                    tabs = dsTabs
                ).apply {
                    emailSubject = signer.emailNotification?.emailSubject
                    emailBody = signer.emailNotification?.emailBody
                    emailSupportedLanguage = signer.emailNotification?.supportedLanguage
                    recipientSignatureProviders =
                        RecipientUtils.getSignatureProviders(signer.recipientSignatureProviders)
                    signingGroupId = signer.signingGroupId
                    signingGroupName = signer.signingGroupName
                }
                dsRecipients.add(dsRecipient)
            }
        }

        // Carbon copies carry no tabs and no signature providers, so the tab checks are not run
        // for them.
        val cc = recipients.carbonCopies
        if (!cc.isNullOrEmpty()) {

            for (carbonCopy in cc) {
                if (!carbonCopy.excludedDocuments.isNullOrEmpty()) {
                    cacheable.isCacheable = false
                    eligibilityErrorSet.add(ERROR_TEMPLATE_EXCLUDED_DOCUMENTS)
                }

                val dsRecipient = DSTemplateRecipient(
                    recipientId = carbonCopy.recipientId,
                    email = carbonCopy.email,
                    name = carbonCopy.name,
                    hostName = null,
                    hostEmail = null,
                    roleName = carbonCopy.roleName,
                    type = DSRecipientType.CARBON_COPY,
                    routingOrder = carbonCopy.routingOrder?.toInt(),
                    status = carbonCopy.status?.let { RecipientStatus.getRecipientStatus(it) },
                    tabs = null
                ).apply {
                    emailSubject = carbonCopy.emailNotification?.emailSubject
                    emailBody = carbonCopy.emailNotification?.emailBody
                    emailSupportedLanguage = carbonCopy.emailNotification?.supportedLanguage
                    signingGroupId = carbonCopy.signingGroupId
                    signingGroupName = carbonCopy.signingGroupName
                }
                dsRecipients.add(dsRecipient)
            }
        }

        // In-person signers take their name and email from the signer fields and also carry host
        // details.
        val inPersonSigners = recipients.inPersonSigners
        if (!inPersonSigners.isNullOrEmpty()) {

            for (signer in inPersonSigners) {
                if (!signer.excludedDocuments.isNullOrEmpty()) {
                    cacheable.isCacheable = false
                    eligibilityErrorSet.add(ERROR_TEMPLATE_EXCLUDED_DOCUMENTS)
                }

                val dsTabs = getDSTabsFromApi(signer.tabs, signer.status)
                if (dsTabs.isNullOrEmpty()) {
                    cacheable.isCacheable = false
                    eligibilityErrorSet.add(ERROR_TEMPLATE_NO_TABS)
                }

                val dsRecipient = DSTemplateRecipient(
                    recipientId = signer.recipientId,
                    email = signer.signerEmail,
                    name = signer.signerName,
                    hostName = signer.hostName,
                    hostEmail = signer.hostEmail,
                    roleName = signer.roleName,
                    type = DSRecipientType.IN_PERSON_SIGNER,
                    routingOrder = signer.routingOrder?.toInt(),
                    status = signer.status?.let { RecipientStatus.getRecipientStatus(it) },
                    tabs = dsTabs
                ).apply {
                    emailSubject = signer.emailNotification?.emailSubject
                    emailBody = signer.emailNotification?.emailBody
                    emailSupportedLanguage = signer.emailNotification?.supportedLanguage
                    recipientSignatureProviders =
                        RecipientUtils.getSignatureProviders(signer.recipientSignatureProviders)
                    // The notary rule in getDSTemplateDefinitionFromApi reads this value, and only
                    // in-person signers set it.
                    ipsType = IpsType.getIpsType(signer.inPersonSigningType)
                    signingGroupId = signer.signingGroupId
                    signingGroupName = signer.signingGroupName
                }
                dsRecipients.add(dsRecipient)
            }
        }

        return dsRecipients
    }

    /**
     * Null input gives null; otherwise both lists are present, each possibly empty, in the order
     * the API returned them.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getDSCustomFieldsFromApi(fields: CustomFields?): DSCustomFields? {
        return fields?.let {
            val dsListCustomFields: MutableList<DSListCustomField> = ArrayList()
            val customFields = it.listCustomFields
            if (!customFields.isNullOrEmpty()) {

                for (field in customFields) {
                    // required defaults to true and show to false when absent; String.toBoolean
                    // accepts only a case-insensitive true, so a required value of yes becomes
                    // false. A null or empty listItems becomes null.
                    dsListCustomFields.add(
                        DSListCustomField(
                            field.fieldId.toLong(), field.name, field.value,
                            if (field.listItems.isNullOrEmpty()) {
                                null
                            } else {
                                field.listItems as ArrayList<String>
                            },
                            required = field.required?.toBoolean() ?: true,
                            show = field.show?.toBoolean() ?: false
                        )
                    )
                }
            }

            val dsTextCustomFields: MutableList<DSTextCustomField> = ArrayList()
            val textFields = it.textCustomFields
            if (!textFields.isNullOrEmpty()) {

                for (field in textFields) {
                    dsTextCustomFields.add(
                        DSTextCustomField(
                            fieldId = field.fieldId.toLong(),
                            name = field.name,
                            value = field.value,
                            required = field.required?.toBoolean() ?: true,
                            show = field.show?.toBoolean() ?: false
                        )
                    )
                }
            }

            DSCustomFields(dsListCustomFields, dsTextCustomFields)
        }
    }

    /**
     * Returns null rather than an empty list for no input, which the caller treats as No
     * Documents.
     */
    private fun getDSDocumentsFromApi(list: List<Document>?): List<DSDocument>? {
        if (list == null || list.isEmpty()) {
            return null
        }

        val dsDocuments: MutableList<DSDocument> = ArrayList()
        for (document in list) {
            val dsDocument = DSDocument.Builder()
                .documentId(document.documentId)
                .name(document.name)
                .apply { uri = document.uri }
                .build(false).apply {
                    // A document without a pages list counts as one page; order is parsed with
                    // toInt and display mapped through Display.getDisplay.
                    pages = document.pages?.size ?: 1
                    order = document.order.toInt()
                    display = Display.getDisplay(document.display)
                }

            dsDocuments.add(dsDocument)
        }

        return dsDocuments
    }

    /**
     * Null tabs give null, which the caller flags as No tabs.
     */
    private fun getDSTabsFromApi(tabs: Tabs?, status: String?): List<DSTab>? {
        return tabs?.let {
            // Runs before the supported tabs are collected; unsupported kinds are never added to
            // the returned list, only recorded in the error sets.
            checkForUnsupportedTabs(it, status)

            val dsTabs: MutableList<DSTab> = ArrayList()
            getSupportedDSTabs(it).let { tabList ->
                dsTabs.addAll(tabList)
            }

            dsTabs
        }
    }

    /**
     * Joins each eligibility message with a trailing space, then, if any tab kinds were recorded,
     * appends the prefix and the kinds' descriptions. Example: messages No tabs. and Notary not
     * supported plus kinds described A and B give No tabs. Notary not supported Template Caching
     * is not supported for A, B tabs. Empty sets give an empty string.
     */
    private fun getErrorDetails(): String {
        var errorDetails: String = ""

        for (error in eligibilityErrorSet) {
            errorDetails += "$error "
        }

        if (unsupportedTabsErrorSet.isNotEmpty()) {
            errorDetails += ERROR_TEMPLATE_UNSUPPORTED_TABS_PREFIX

            unsupportedTabsErrorSet.forEach { tab ->
                errorDetails += "${tab.description}, "
            }

            // Drops the final comma and space left after the last tab description.
            if (errorDetails.length > 2)
                errorDetails = errorDetails.substring(0, errorDetails.length - 2)

            errorDetails += " tabs."
        } else {
            // Drops the trailing space after the last message when no tab kinds follow.
            if (errorDetails.isNotEmpty()) errorDetails =
                errorDetails.substring(0, errorDetails.length - 1)
        }

        return errorDetails
    }

    /**
     * The result groups tabs by kind in this fixed order, signature first and tab group last, not
     * in document or page order.
     */
    private fun getSupportedDSTabs(tabs: Tabs): List<DSTab> {
        val dsTabs: MutableList<DSTab> = ArrayList()

        getSignatureTabs(tabs).let {
            if (it.isNotEmpty()) dsTabs.addAll(it)
        }

        getInitialsTabs(tabs).let {
            if (it.isNotEmpty()) dsTabs.addAll(it)
        }

        getTextTabs(tabs).let {
            if (it.isNotEmpty()) dsTabs.addAll(it)
        }

        getFullNameTabs(tabs).let {
            if (it.isNotEmpty()) dsTabs.addAll(it)
        }

        getTitleTabs(tabs).let {
            if (it.isNotEmpty()) dsTabs.addAll(it)
        }

        getDateSignedTabs(tabs).let {
            if (it.isNotEmpty()) dsTabs.addAll(it)
        }

        getCheckboxTabs(tabs).let {
            if (it.isNotEmpty()) dsTabs.addAll(it)
        }

        getListTabs(tabs).let {
            if (it.isNotEmpty()) dsTabs.addAll(it)
        }

        getFirstNameTabs(tabs).let {
            if (it.isNotEmpty()) dsTabs.addAll(it)
        }

        getLastNameTabs(tabs).let {
            if (it.isNotEmpty()) dsTabs.addAll(it)
        }

        getEmailAddressTabs(tabs).let {
            if (it.isNotEmpty()) dsTabs.addAll(it)
        }

        getCompanyTabs(tabs).let {
            if (it.isNotEmpty()) dsTabs.addAll(it)
        }

        getRadioTabs(tabs).let {
            if (it.isNotEmpty()) dsTabs.addAll(it)
        }

        getTabGroupTabs(tabs).let {
            if (it.isNotEmpty()) dsTabs.addAll(it)
        }

        return dsTabs
    }

    /**
     * Each kind present is recorded at most once, because the target is a set, no matter how many
     * signers carry it.
     */
    private fun checkForUnsupportedTabs(tabs: Tabs, status: String?) {
        // Recipients already completed are exempt from every check here, including the stamp check
        // below.
        if (status != null && status == RecipientStatus.COMPLETED.recipientStatus) return

        if (!tabs.emailTabs.isNullOrEmpty()) {
            cacheable.isCacheable = false
            unsupportedTabsErrorSet.add(DSTabType.EMAIL)
        }

        if (!tabs.approveTabs.isNullOrEmpty()) {
            cacheable.isCacheable = false
            unsupportedTabsErrorSet.add(DSTabType.APPROVE)
        }

        if (!tabs.declineTabs.isNullOrEmpty()) {
            cacheable.isCacheable = false
            unsupportedTabsErrorSet.add(DSTabType.DECLINE)
        }

        if (!tabs.dateTabs.isNullOrEmpty()) {
            cacheable.isCacheable = false
            unsupportedTabsErrorSet.add(DSTabType.DATE)
        }

        if (!tabs.formulaTabs.isNullOrEmpty()) {
            cacheable.isCacheable = false
            unsupportedTabsErrorSet.add(DSTabType.FORMULA_TAB)
        }

        if (!tabs.envelopeIdTabs.isNullOrEmpty()) {
            cacheable.isCacheable = false
            unsupportedTabsErrorSet.add(DSTabType.ENVELOPE_ID)
        }

        if (!tabs.noteTabs.isNullOrEmpty()) {
            cacheable.isCacheable = false
            unsupportedTabsErrorSet.add(DSTabType.NOTE)
        }

        if (!tabs.notarizeTabs.isNullOrEmpty()) {
            cacheable.isCacheable = false
            unsupportedTabsErrorSet.add(DSTabType.NOTARIZE)
        }

        if (!tabs.numberTabs.isNullOrEmpty()) {
            cacheable.isCacheable = false
            unsupportedTabsErrorSet.add(DSTabType.NUMBER)
        }

        if (!tabs.signerAttachmentTabs.isNullOrEmpty()) {
            cacheable.isCacheable = false
            unsupportedTabsErrorSet.add(DSTabType.SIGNER_ATTACHMENT)
        }

        if (!tabs.ssnTabs.isNullOrEmpty()) {
            cacheable.isCacheable = false
            unsupportedTabsErrorSet.add(DSTabType.SSN)
        }

        if (!tabs.viewTabs.isNullOrEmpty()) {
            cacheable.isCacheable = false
            unsupportedTabsErrorSet.add(DSTabType.VIEW)
        }

        if (!tabs.zipTabs.isNullOrEmpty()) {
            cacheable.isCacheable = false
            unsupportedTabsErrorSet.add(DSTabType.ZIP)
        }

        // Only sign-here tabs whose stampType equals the stamp description, ignoring case, count;
        // a null stampType counts as not a stamp.
        val signHereTabs = tabs.signHereTabs?.filter { tab ->
            tab.stampType?.equals(DSStampType.STAMP.description, true) ?: false
        }
        if (!signHereTabs.isNullOrEmpty()) {
            cacheable.isCacheable = false
            // Stamps go to the eligibility messages, not the tab-kind set, so this text appears
            // before the unsupported-tabs prefix in the details.
            eligibilityErrorSet.add(ERROR_TEMPLATE_HAS_STAMP_TAB)
        }
    }

    /**
     * Uses a new DSCacheable instead of the instance's, so rebuilding from the database carries no
     * eligibility findings. envelopeId is set to an empty string, and recipients, documents and
     * custom fields are not filled here.
     */
    fun getDSTemplateDefinitionFromDb(dbTemplate: DbTemplate): DSTemplateDefinition {
        return DSTemplateDefinition(
            templateId = dbTemplate.templateId,
            cacheable = DSCacheable()
        ).apply {
            name = dbTemplate.name
            description = dbTemplate.description
            emailSubject = dbTemplate.emailSubject
            emailBlurb = dbTemplate.emailBlurb
            pageCount = dbTemplate.pageCount
            brandId = dbTemplate.brandId
            lastModified = dbTemplate.lastModifiedDateTime
            uri = dbTemplate.uri
            envelopeId = ""
            envelopeIdStamping = dbTemplate.envelopeIdStamping
        }
    }

    /**
     * Copies the stored columns one to one; tabs are left null.
     */
    fun getDSTemplateRecipientFromDb(dbTemplateRecipient: DbTemplateRecipient): DSTemplateRecipient {
        return DSTemplateRecipient(
            recipientId = dbTemplateRecipient.recipientId,
            email = dbTemplateRecipient.email,
            name = dbTemplateRecipient.name,
            hostName = dbTemplateRecipient.hostName,
            hostEmail = dbTemplateRecipient.hostEmail,
            roleName = dbTemplateRecipient.roleName,
            type = dbTemplateRecipient.type,
            routingOrder = dbTemplateRecipient.routingOrder,
            status = dbTemplateRecipient.status,
            tabs = null,
            emailBody = dbTemplateRecipient.emailBody,
            emailSubject = dbTemplateRecipient.emailSubject,
            emailSupportedLanguage = dbTemplateRecipient.emailSupportedLanguage
        )
    }

    /**
     * Builder values that every tab gets fall back to an empty string, page 0, false or an empty
     * list when the column is null. Each call after the chain is made only when its column is
     * non-null, so otherwise the builder keeps its own default.
     */
    fun getDSTemplateTabFromDb(dbTemplateTab: DbTemplateTab, list: List<DSTabListItem>? = null): DSTab {
        val tabBuilder = DSTab.Builder()
            .documentId(dbTemplateTab.documentId)
            .recipientId(dbTemplateTab.recipientId)
            .type(dbTemplateTab.type)
            .tabLabel(dbTemplateTab.tabLabel ?: "")
            .pageNumber(dbTemplateTab.pageNumber?.toInt() ?: 0)
            .name(dbTemplateTab.name ?: "")
            .optional(dbTemplateTab.optional ?: false)
            .locked(dbTemplateTab.locked ?: false)
            .groupName(dbTemplateTab.groupName ?: "")
            .listItems(list ?: ArrayList())
            .value(dbTemplateTab.value ?: "")
        dbTemplateTab.xPosition?.let { tabBuilder.xPosition(it.toInt()) }
        dbTemplateTab.yPosition?.let { tabBuilder.yPosition(it.toInt()) }
        dbTemplateTab.height?.let { tabBuilder.height(it.toInt()) }
        dbTemplateTab.width?.let { tabBuilder.width(it.toInt()) }
        dbTemplateTab.anchorString?.let { tabBuilder.anchorString(it) }
        dbTemplateTab.anchorUnits?.let { tabBuilder.anchorUnits(it) }
        dbTemplateTab.anchorXOffset?.let { tabBuilder.anchorXOffset(it.toInt()) }
        dbTemplateTab.anchorYOffset?.let { tabBuilder.anchorYOffset(it.toInt()) }
        dbTemplateTab.anchorIgnoreIfNotPresent?.let { tabBuilder.anchorIgnoreIfNotPresent(it) }
        dbTemplateTab.anchorCaseSensitive?.let { tabBuilder.anchorCaseSensitive(it) }
        dbTemplateTab.tabGroupLabel?.let { tabBuilder.tabGroupLabel(it) }
        dbTemplateTab.tabLabel?.let { tabBuilder.tabLabel(it) }
        dbTemplateTab.groupLabel?.let { tabBuilder.groupLabel(it) }
        dbTemplateTab.groupRule?.let { tabBuilder.groupRule(it) }
        dbTemplateTab.minimumRequired?.let { tabBuilder.minimumRequired(it.toInt()) }
        dbTemplateTab.maximumAllowed?.let { tabBuilder.maximumAllowed(it.toInt()) }
        dbTemplateTab.tooltip?.let { tabBuilder.tooltip(it) }
        dbTemplateTab.validationMessage?.let { tabBuilder.validationMessage(it) }
        dbTemplateTab.conditionalParentLabel?.let { tabBuilder.conditionalParentLabel(it) }
        dbTemplateTab.conditionalParentValue?.let { tabBuilder.conditionalParentValue(it) }
        dbTemplateTab.concealValueOnDocument?.let { tabBuilder.concealValueOnDocument(it) }

        // These properties are assigned on the built tab, not through the builder, and are copied
        // even when null.
        return tabBuilder.build().apply {
            tabId = dbTemplateTab.tabIdUuid
            dsStampType = dbTemplateTab.DSStampType
            maxLength = dbTemplateTab.maxLength
            scaleValue = dbTemplateTab.scaleValue
            disableAutoSize = dbTemplateTab.disableAutoSize
            font = dbTemplateTab.font
            fontColor = dbTemplateTab.fontColor
            fontSize = dbTemplateTab.fontSize
        }
    }

    /**
     * One DSTabListItem per row, in the input order; an empty input gives an empty list.
     */
    fun getDSTemplateTabListItemsFromDb(dbTemplateTabListItems: List<DbTemplateTabListItem>): List<DSTabListItem> {
        val tabListItems: MutableList<DSTabListItem> = ArrayList()
        dbTemplateTabListItems.forEach { item ->
            tabListItems.add(
                DSTabListItem(
                    templateTabId = item.tabIdUuid,
                    text = item.text,
                    value = item.value,
                    selected = item.selected
                )
            )
        }
        return tabListItems
    }

    /**
     * A direct copy: fieldId and the flags are taken as stored, with none of the parsing or
     * defaults the API path applies.
     */
    fun getDSTemplateTextCustomFieldFromDb(dbTemplateCustomField: DbTemplateCustomFields): DSTextCustomField {
        return DSTextCustomField(
            fieldId = dbTemplateCustomField.fieldId,
            name = dbTemplateCustomField.name,
            value = dbTemplateCustomField.value,
            required = dbTemplateCustomField.required,
            show = dbTemplateCustomField.show
        )
    }

    fun getDSTemplateListCustomFieldFromDb(dbTemplateCustomField: DbTemplateCustomFields): DSListCustomField {
        return DSListCustomField(
            fieldId = dbTemplateCustomField.fieldId,
            name = dbTemplateCustomField.name,
            value = dbTemplateCustomField.value,
            listItems = dbTemplateCustomField.listItems,
            required = dbTemplateCustomField.required,
            show = dbTemplateCustomField.show
        )
    }

    /**
     * A null page count defaults to one page, as in the API path; size is copied only from the
     * database row.
     */
    fun getDSDocumentFromDb(dbTemplateDocument: DbTemplateDocument): DSDocument {
        return DSDocument.Builder()
            .documentId(dbTemplateDocument.documentId)
            .name(dbTemplateDocument.name)
            .apply { uri = dbTemplateDocument.uri }
            .build(false).apply {
                pages = dbTemplateDocument.pages ?: 1
                order = dbTemplateDocument.order
                size = dbTemplateDocument.size
            }
    }

    /**
     * A short summary of a template, with the template's uri stored as documentUri.
     */
    fun getDSTemplateFromDb(dbTemplate: DbTemplate): DSTemplate {
        return DSTemplate(
            templateId = dbTemplate.templateId,
            templateName = dbTemplate.name,
            documentUri = dbTemplate.uri
        )
    }

    /**
     * Messages that getErrorDetails joins into the cacheable's error details; each message ends in
     * its own punctuation because they are joined only with spaces.
     */
    companion object {

        const val ERROR_TEMPLATE_NO_RECIPIENTS = "No Recipients."
        const val ERROR_TEMPLATE_NO_DOCUMENTS = "No Documents."
        const val ERROR_TEMPLATE_NO_TABS = "No tabs."
        const val ERROR_TEMPLATE_UNSUPPORTED_TABS_PREFIX = "Template Caching is not supported for "
        const val ERROR_TEMPLATE_HAS_STAMP_TAB = "Template with Stamp type is not supported"
        const val ERROR_TEMPLATE_EXCLUDED_DOCUMENTS = "Cannot have excludedDocuments."
        const val ERROR_TEMPLATE_MOBILE_SIGNING_DISABLED = "Mobile signing disabled."
    }
}
