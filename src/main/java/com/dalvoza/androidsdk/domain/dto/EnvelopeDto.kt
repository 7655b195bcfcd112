package com.dalvoza.androidsdk.domain.dto

import androidx.annotation.VisibleForTesting
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.util.DSMDateUtils
import com.dalvoza.androidsdk.core.util.DSMDateUtils.Companion.getDate
import com.dalvoza.androidsdk.core.util.Generated
import com.dalvoza.androidsdk.domain.models.Envelope
import com.dalvoza.androidsdk.domain.util.EnvelopeUtils
import com.dalvoza.androidsdk.domain.util.RecipientSection
import com.dalvoza.androidsdk.domain.util.RecipientUtils
import com.dalvoza.androidsdk.domain.util.RecipientUtils.getSignatureProviders
import com.dalvoza.androidsdk.domain.util.RecipientUtils.isSigningBlocked
import com.dalvoza.androidsdk.dsmodels.DSCustomFields
import com.dalvoza.androidsdk.dsmodels.DSDocument
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeDefaults
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeDefaultsUniqueRecipientSelectorType
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSListCustomField
import com.dalvoza.androidsdk.dsmodels.DSOfflineAttributes
import com.dalvoza.androidsdk.dsmodels.DSRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.dsmodels.DSTemplateRecipient
import com.dalvoza.androidsdk.dsmodels.DSTextCustomField
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import com.dalvoza.androidsdk.util.Display
import com.dalvoza.androidsdk.util.EnvelopeStatus
import com.dalvoza.androidsdk.util.EnvelopeStatus.Companion.getStatus
import com.dalvoza.androidsdk.util.IpsType
import com.dalvoza.androidsdk.util.RecipientStatus
import com.dalvoza.androidsdk.util.RecipientStatus.Companion.getRecipientStatus
import com.dalvoza.esign.model.CarbonCopy as ApiCarbonCopy
import com.dalvoza.esign.model.CustomFields as ApiCustomFields
import com.dalvoza.esign.model.Envelope as ApiEnvelope
import com.dalvoza.esign.model.EnvelopeDocument as ApiDocument
import com.dalvoza.esign.model.InPersonSigner as ApiInPersonSigner
import com.dalvoza.esign.model.ListCustomField as ApiListCustomField
import com.dalvoza.esign.model.RecipientEmailNotification as ApiRecipientEmailNotification
import com.dalvoza.esign.model.Recipients as ApiRecipients
import com.dalvoza.esign.model.Signer as ApiSigner
import com.dalvoza.esign.model.TemplateRole as ApiTemplateRole
import com.dalvoza.esign.model.TextCustomField as ApiTextCustomField
import java.io.IOException

internal class EnvelopeDto : BaseEnvelopeDto() {

    @Throws(DSEnvelopeException::class)
    fun buildEnvelopeFomApi(envelope: ApiEnvelope): Envelope {
        return Envelope(
                envelope.envelopeId,
                getStatus(envelope.status),
                envelope.emailBlurb,
                envelope.emailSubject,
                envelope.is21CFRPart11,
                envelope.sender?.userName,
                envelope.sender?.email,
                envelope.sender?.userId,
                envelope.signerCanSignOnMobile?.toBoolean() ?: true,
                envelope.brandId,
                envelope.createdDateTime,
                envelope.sentDateTime,
                envelope.completedDateTime,
                envelope.lastModifiedDateTime,
                envelope.voidedDateTime,
                envelope.voidedReason,
                envelope.documentsUri,
                buildDocumentsFromApi(envelope.envelopeDocuments),
                buildRecipientsFromApi(envelope.recipients),
                buildCustomFieldsFromApi(envelope.customFields),
                envelope.envelopeIdStamping?.toBoolean() ?: true
        )
    }

    @Throws(DSEnvelopeException::class)
    fun buildDocumentsFromApi(apiDocuments: List<ApiDocument>?): List<DSDocument>? {
        val dSDocuments = ArrayList<DSDocument>()
        try {
            apiDocuments?.forEach { document ->
                // Only content documents are mapped
                if (document.type.equals("content", ignoreCase = true)) {
                    dSDocuments.add(
                            DSDocument.Builder().documentId(document.documentId)
                                    .name(document.name)
                                    .apply { uri = document.uri }
                                    .build(false).apply {
                                        this.pages = document.pages?.size ?: 0
                                        this.order = document.order.toInt()
                                        this.display = Display.getDisplay(document.display)
                                    })
                }
            }
        } catch (e: Exception) {
            throw DSEnvelopeException(DSErrorCodes.ENVELOPE_GET_ENVELOPE_BUILD_DOCUMENT_ERROR.toString(), e.message)
        }

        return dSDocuments
    }

    @Throws(DSEnvelopeException::class)
    fun buildCustomFieldsFromApi(customFields: ApiCustomFields?): DSCustomFields? {
        if (customFields != null) {
            try {
                val dSListCustomFields = ArrayList<DSListCustomField>()
                customFields.listCustomFields?.forEach { listItem ->
                    dSListCustomFields.add(
                            DSListCustomField(
                                    fieldId = listItem.fieldId.toLong(),
                                    name = listItem.name,
                                    value = listItem.value,
                                    listItems = listItem.listItems as ArrayList<String>?,
                                    required = listItem.required?.toBoolean(),
                                    show = listItem.show?.toBoolean()
                            )
                    )
                }

                val dSTextCustomFields = ArrayList<DSTextCustomField>()
                customFields.textCustomFields?.forEach { textItem ->
                    dSTextCustomFields.add(
                            DSTextCustomField(
                                    fieldId = textItem.fieldId.toLong(),
                                    name = textItem.name,
                                    value = textItem.value,
                                    required = textItem.required?.toBoolean(),
                                    show = textItem.show?.toBoolean()
                            )
                    )
                }

                return DSCustomFields(listCustomFields = dSListCustomFields, textCustomFields = dSTextCustomFields)
            } catch (e: Exception) {
                throw DSEnvelopeException(DSErrorCodes.ENVELOPE_GET_ENVELOPE_BUILD_CUSTOM_FIELD_ERROR.toString(), e.message)
            }
        }
        return null
    }

    @Generated
    @VisibleForTesting
    @Throws(DSEnvelopeException::class)
    fun buildRecipientsFromApi(apiRecipient: ApiRecipients?): List<DSEnvelopeRecipient>? {
        // parse recipients and add to list
        var dSRecipientsList: MutableList<DSEnvelopeRecipient>? = null
        apiRecipient?.let {
            dSRecipientsList = ArrayList()

            apiRecipient.signers?.forEach { signer ->
                val tabs = buildTabsFromApi(signer.tabs, signer.status)
                val dsRecipient = DSEnvelopeRecipient.Builder()
                        .apply { validate = false }
                        .recipientId(signer.recipientId)
                        .signerName(signer.name ?: "")
                        .signerEmail(signer.email ?: "")
                        .type(DSRecipientType.SIGNER)
                        .routingOrder(signer.routingOrder?.toInt() ?: 1)
                        .roleName(signer.roleName ?: "")
                        .tabs(tabs ?: ArrayList())
                        .build()

                dsRecipient.status = getRecipientStatus(signer.status)
                dsRecipient.emailBody = signer.emailNotification?.emailBody
                dsRecipient.emailSubject = signer.emailNotification?.emailSubject
                dsRecipient.emailSupportedLanguage = signer.emailNotification?.supportedLanguage
                dsRecipient.signedDate = getDate(signer.signedDateTime)
                dsRecipient.clientUserId = signer.clientUserId
                dsRecipient.deliveryMethod = signer.deliveryMethod
                dsRecipient.recipientIdGuid = signer.recipientIdGuid
                dsRecipient.signingGroupId = signer.signingGroupId
                dsRecipient.signingGroupName = signer.signingGroupName
                dsRecipient.recipientSignatureProviders = getSignatureProviders(signer.recipientSignatureProviders)
                dsRecipient.note = signer.note
                dsRecipient.userId = signer.userId
                dsRecipient.canSignOffline = signer.canSignOffline?.toBoolean() ?: false
                dsRecipient.signInEachLocation = signer.signInEachLocation?.toBoolean() ?: false
                signer.offlineAttributes?.let { offlineAttributes ->
                    dsRecipient.offlineAttributes =
                        DSOfflineAttributes(
                            accountESignId = offlineAttributes.accountEsignId,
                            offlineSigningHash = offlineAttributes.offlineSigningHash
                        )
                }
                dsRecipient.clientUserId = signer.clientUserId
                dSRecipientsList?.add(dsRecipient)

            }

            apiRecipient.inPersonSigners?.forEach { signer ->
                val dsRecipient = DSEnvelopeRecipient.Builder()
                        .apply { validate = false }
                        .recipientId(signer.recipientId)
                        .signerName(signer.signerName ?: "")
                        .signerEmail(signer.signerEmail ?: "")
                        .hostName(signer.hostName ?: "")
                        .hostEmail(signer.hostEmail ?: "")
                        .type(DSRecipientType.IN_PERSON_SIGNER)
                        .routingOrder(signer.routingOrder?.toInt() ?: 1)
                        .roleName(signer.roleName ?: "")
                        .tabs(buildTabsFromApi(signer.tabs, signer.status) ?: ArrayList())
                        .build()
                dsRecipient.status = getRecipientStatus(signer.status)
                dsRecipient.emailBody = signer.emailNotification?.emailBody
                dsRecipient.emailSubject = signer.emailNotification?.emailSubject
                dsRecipient.emailSupportedLanguage = signer.emailNotification?.supportedLanguage
                dsRecipient.signedDate = getDate(signer.signedDateTime)
                dsRecipient.clientUserId = signer.clientUserId
                dsRecipient.deliveryMethod = signer.deliveryMethod
                dsRecipient.recipientIdGuid = signer.recipientIdGuid
                dsRecipient.signingGroupId = signer.signingGroupId
                dsRecipient.signingGroupName = signer.signingGroupName
                dsRecipient.recipientSignatureProviders = getSignatureProviders(signer.recipientSignatureProviders)
                dsRecipient.ipsType = IpsType.getIpsType(signer.inPersonSigningType)
                dsRecipient.note = signer.note
                dsRecipient.userId = signer.userId
                dsRecipient.canSignOffline = signer.canSignOffline?.toBoolean() ?: false
                dsRecipient.signInEachLocation = signer.signInEachLocation?.toBoolean() ?: false
                signer.offlineAttributes?.let { offlineAttributes ->
                    dsRecipient.offlineAttributes =
                        DSOfflineAttributes(
                            accountESignId = offlineAttributes.accountEsignId,
                            offlineSigningHash = offlineAttributes.offlineSigningHash
                        )
                }
                dsRecipient.clientUserId = signer.clientUserId
                dSRecipientsList?.add(dsRecipient)
            }

            apiRecipient.carbonCopies?.forEach { copy ->
                val dsRecipient = DSEnvelopeRecipient.Builder()
                        .apply { validate = false }
                        .recipientId(copy.recipientId)
                        .signerName(copy.name ?: "")
                        .signerEmail(copy.email ?: "")
                        .type(DSRecipientType.CARBON_COPY)
                        .routingOrder(copy.routingOrder?.toInt() ?: 1)
                        .roleName(copy.roleName ?: "")
                        .build()
                dsRecipient.status = getRecipientStatus(copy.status)
                dsRecipient.emailBody = copy.emailNotification?.emailBody
                dsRecipient.emailSubject = copy.emailNotification?.emailSubject
                dsRecipient.emailSupportedLanguage = copy.emailNotification?.supportedLanguage
                dsRecipient.signedDate = getDate(copy.signedDateTime)
                dsRecipient.clientUserId = copy.clientUserId
                dsRecipient.deliveryMethod = copy.deliveryMethod
                dsRecipient.recipientIdGuid = copy.recipientIdGuid
                dsRecipient.signingGroupId = copy.signingGroupId
                dsRecipient.signingGroupName = copy.signingGroupName
                dsRecipient.note = copy.note
                dsRecipient.userId = copy.userId
                dsRecipient.clientUserId = copy.clientUserId
                dSRecipientsList?.add(dsRecipient)
            }

            apiRecipient.certifiedDeliveries?.forEach { delivery ->
                val dsRecipient = DSEnvelopeRecipient.Builder()
                        .apply { validate = false }
                        .recipientId(delivery.recipientId)
                        .signerName(delivery.name ?: "")
                        .signerEmail(delivery.email ?: "")
                        .type(DSRecipientType.CERTIFIED_DELIVERY)
                        .routingOrder(delivery.routingOrder?.toInt() ?: 1)
                        .roleName(delivery.roleName ?: "")
                        .build()
                dsRecipient.status = getRecipientStatus(delivery.status)
                dsRecipient.emailBody = delivery.emailNotification?.emailBody
                dsRecipient.emailSubject = delivery.emailNotification?.emailSubject
                dsRecipient.emailSupportedLanguage = delivery.emailNotification?.supportedLanguage
                dsRecipient.signedDate = getDate(delivery.signedDateTime)
                dsRecipient.clientUserId = delivery.clientUserId
                dsRecipient.deliveryMethod = delivery.deliveryMethod
                dsRecipient.recipientIdGuid = delivery.recipientIdGuid
                dsRecipient.note = delivery.note
                dsRecipient.userId = delivery.userId
                dsRecipient.clientUserId = delivery.clientUserId
                dSRecipientsList?.add(dsRecipient)
            }

            apiRecipient.agents?.forEach { agent ->
                val dsRecipient = DSEnvelopeRecipient.Builder()
                        .apply { validate = false }
                        .recipientId(agent.recipientId)
                        .signerName(agent.name ?: "")
                        .signerEmail(agent.email ?: "")
                        .type(DSRecipientType.AGENT)
                        .routingOrder(agent.routingOrder?.toInt() ?: 1)
                        .roleName(agent.roleName ?: "")
                        .build()
                dsRecipient.status = getRecipientStatus(agent.status)
                dsRecipient.emailBody = agent.emailNotification?.emailBody
                dsRecipient.emailSubject = agent.emailNotification?.emailSubject
                dsRecipient.emailSupportedLanguage = agent.emailNotification?.supportedLanguage
                dsRecipient.signedDate = getDate(agent.signedDateTime)
                dsRecipient.clientUserId = agent.clientUserId
                dsRecipient.deliveryMethod = agent.deliveryMethod
                dsRecipient.recipientIdGuid = agent.recipientIdGuid
                dsRecipient.note = agent.note
                dsRecipient.userId = agent.userId
                dsRecipient.clientUserId = agent.clientUserId
                dSRecipientsList?.add(dsRecipient)
            }

            apiRecipient.editors?.forEach { editor ->
                val dsRecipient = DSEnvelopeRecipient.Builder()
                        .apply { validate = false }
                        .recipientId(editor.recipientId)
                        .signerName(editor.name ?: "")
                        .signerEmail(editor.email ?: "")
                        .type(DSRecipientType.EDITOR)
                        .routingOrder(editor.routingOrder?.toInt() ?: 1)
                        .roleName(editor.roleName ?: "")
                        .build()
                dsRecipient.status = getRecipientStatus(editor.status)
                dsRecipient.emailBody = editor.emailNotification?.emailBody
                dsRecipient.emailSubject = editor.emailNotification?.emailSubject
                dsRecipient.emailSupportedLanguage = editor.emailNotification?.supportedLanguage
                dsRecipient.signedDate = getDate(editor.signedDateTime)
                dsRecipient.clientUserId = editor.clientUserId
                dsRecipient.deliveryMethod = editor.deliveryMethod
                dsRecipient.recipientIdGuid = editor.recipientIdGuid
                dsRecipient.note = editor.note
                dsRecipient.userId = editor.userId
                dsRecipient.clientUserId = editor.clientUserId
                dSRecipientsList?.add(dsRecipient)
            }

            apiRecipient.intermediaries?.forEach { intermediary ->
                val dsRecipient = DSEnvelopeRecipient.Builder()
                        .apply { validate = false }
                        .recipientId(intermediary.recipientId)
                        .signerName(intermediary.name ?: "")
                        .signerEmail(intermediary.email ?: "")
                        .type(DSRecipientType.INTERMEDIARY)
                        .routingOrder(intermediary.routingOrder?.toInt() ?: 1)
                        .roleName(intermediary.roleName ?: "")
                        .build()
                dsRecipient.status = getRecipientStatus(intermediary.status)
                dsRecipient.emailBody = intermediary.emailNotification?.emailBody
                dsRecipient.emailSubject = intermediary.emailNotification?.emailSubject
                dsRecipient.emailSupportedLanguage = intermediary.emailNotification?.supportedLanguage
                dsRecipient.signedDate = getDate(intermediary.signedDateTime)
                dsRecipient.clientUserId = intermediary.clientUserId
                dsRecipient.deliveryMethod = intermediary.deliveryMethod
                dsRecipient.recipientIdGuid = intermediary.recipientIdGuid
                dsRecipient.note = intermediary.note
                dsRecipient.userId = intermediary.userId
                dsRecipient.clientUserId = intermediary.clientUserId
                dSRecipientsList?.add(dsRecipient)
            }

            apiRecipient.seals?.forEach { sign ->
                val dsRecipient = DSEnvelopeRecipient.Builder()
                        .apply { validate = false }
                        .recipientId(sign.recipientId)
                        .signerName(sign.name ?: "")
                        .type(DSRecipientType.SEAL)
                        .routingOrder(sign.routingOrder?.toInt() ?: 1)
                        .roleName(sign.roleName ?: "")
                        .build()
                dsRecipient.status = getRecipientStatus(sign.status)
                dsRecipient.emailBody = sign.emailNotification?.emailBody
                dsRecipient.emailSubject = sign.emailNotification?.emailSubject
                dsRecipient.emailSupportedLanguage = sign.emailNotification?.supportedLanguage
                dsRecipient.signedDate = getDate(sign.signedDateTime)
                dsRecipient.clientUserId = sign.clientUserId
                dsRecipient.deliveryMethod = sign.deliveryMethod
                dsRecipient.recipientIdGuid = sign.recipientIdGuid
                dsRecipient.note = sign.note
                dsRecipient.userId = sign.userId
                dsRecipient.clientUserId = sign.clientUserId
                dSRecipientsList?.add(dsRecipient)
            }
        }
        return dSRecipientsList
    }

    @Generated
    @Throws(DSEnvelopeException::class)
    fun buildRecipients(template: DSTemplateDefinition,
                        envelopeDefaults: DSEnvelopeDefaults): List<DSEnvelopeRecipient> {

        val finalList = ArrayList<DSEnvelopeRecipient>()
        envelopeDefaults.recipientDefaults?.forEach { dsrd ->
            val templateRecipients = template.recipients?.filter { templateRecipient ->
                (dsrd.recipientSelectorType == DSEnvelopeDefaultsUniqueRecipientSelectorType.ROLE_NAME
                        && dsrd.recipientRoleName == templateRecipient.roleName)
                        || (dsrd.recipientSelectorType == DSEnvelopeDefaultsUniqueRecipientSelectorType.RECIPIENT_ID
                        && dsrd.recipientId == templateRecipient.recipientId)
            }
            templateRecipients?.let { trList ->
                if (trList.isNotEmpty()) {
                    val tlr = trList.first()

                    var roleName: String? = tlr.roleName
                    var recipientId = tlr.recipientId
                    var hostName: String? = tlr.hostName
                    var hostEmail: String? = tlr.hostEmail
                    val signerName: String?
                    val signerEmail: String?
                    when (tlr.type) {
                        DSRecipientType.IN_PERSON_SIGNER -> {
                            hostName = dsrd.recipientName
                            hostEmail = dsrd.recipientEmail
                            signerName = dsrd.inPersonSignerName
                            signerEmail = dsrd.inPersonSignerEmail
                        }
                        else -> {
                            signerName = dsrd.recipientName
                            signerEmail = dsrd.recipientEmail
                        }
                    }

                    when (dsrd.recipientSelectorType) {
                        DSEnvelopeDefaultsUniqueRecipientSelectorType.ROLE_NAME -> roleName = dsrd.recipientRoleName
                        DSEnvelopeDefaultsUniqueRecipientSelectorType.RECIPIENT_ID -> dsrd.recipientId?.let { id ->
                            recipientId = id
                        }
                        else -> {}
                    }

                    val tabs = addTabs(envelopeDefaults, tlr)
                    val envelopeRecipient = DSEnvelopeRecipient.Builder()
                            .apply { validate = false }
                            .recipientId(recipientId)
                            .signerName(signerName ?: "")
                            .signerEmail(signerEmail ?: "")
                            .hostName(hostName ?: "")
                            .hostEmail(hostEmail ?: "")
                            .type(tlr.type)
                            .routingOrder(tlr.routingOrder ?: 1)
                            .roleName(roleName ?: "")
                            .tabs(tabs ?: ArrayList())
                            .build()
                    envelopeRecipient.status = RecipientStatus.SENT
                    finalList.add(envelopeRecipient)

                    // Matched template recipients are not added again below
                    (template.recipients as? ArrayList<DSTemplateRecipient>)?.remove(tlr)
                }
            }
        }

        template.recipients?.forEach {
            val envelopeRecipient = DSEnvelopeRecipient.Builder()
                    .apply { validate = false }
                    .recipientId(it.recipientId)
                    .signerName(it.signerName ?: "")
                    .signerEmail(it.email ?: "")
                    .hostName(it.hostName ?: "")
                    .hostEmail(it.hostEmail ?: "")
                    .type(it.type)
                    .routingOrder(it.routingOrder ?: 1)
                    .roleName(it.roleName ?: "")
                    .tabs(it.tabs ?: ArrayList())
                    .build()
            envelopeRecipient.status = RecipientStatus.SENT
            envelopeRecipient.emailBody = it.emailBody
            envelopeRecipient.emailSubject = it.emailSubject
            envelopeRecipient.emailSupportedLanguage = it.emailSupportedLanguage
            finalList.add(envelopeRecipient)
        }
        return finalList
    }

    @Generated
    private fun addTabs(dSEnvelopeDefault: DSEnvelopeDefaults, previousRecipient: DSRecipient): List<DSTab>? {
        val tabValueDefaults = dSEnvelopeDefault.tabValueDefaults
        var tabs = previousRecipient.tabs

        if (tabValueDefaults != null && tabValueDefaults.isNotEmpty()) {
            tabs = ArrayList()
            previousRecipient.tabs?.forEach {
                if (tabValueDefaults.containsKey(it.tabLabel)) {
                    if (it.type == DSTabType.LIST) {
                        val listsTabs = it.listItems?.filter { tab ->
                            tab?.text == tabValueDefaults[it.tabLabel]
                        }

                        listsTabs?.let { lt ->
                            if (lt.isNotEmpty()) {
                                lt.first()?.selected = true
                            }
                        }
                    }

                    it.value = tabValueDefaults[it.tabLabel].toString()
                }

                val tabGroupName = it.groupName
                if (it.type == DSTabType.RADIO && tabGroupName != null && tabGroupName.isNotEmpty()) {
                    if (tabValueDefaults.containsKey(tabGroupName)) {
                        val predefinedTabValue = it.name?.let { name ->
                            name.isNotEmpty() && it.name == tabValueDefaults[tabGroupName]
                        }

                        it.value = when (predefinedTabValue) {
                            true -> "true"
                            else -> "false"
                        }
                    }
                }
                (tabs as ArrayList<DSTab?>).add(it)
            }
        }

        return tabs
    }

    @Generated
    fun buildCustomFields(template: DSTemplateDefinition,
                          envelopeDefaults: DSEnvelopeDefaults): DSCustomFields {
        var defaultListCustomFields = envelopeDefaults.customFields?.listCustomFields
        var defaultTextCustomFields = envelopeDefaults.customFields?.textCustomFields

        var listCustomFiels = template.customFields?.listCustomFields
        var textCustomFiels = template.customFields?.textCustomFields

        var listCustomFieldsList = ArrayList<DSListCustomField>()
        var textCustomFieldsList = ArrayList<DSTextCustomField>()

        defaultListCustomFields?.let { listCustomFieldsList.addAll(it) }
        listCustomFiels?.forEach {
            // If template listCustomField is already in defaultListCustomFields then - ignore template listCustomField
            // else add template listCustomField to the list
            val listItem = listCustomFieldsList.filter { df ->
                df.fieldId == it.fieldId
            }
            if (listItem.isEmpty()) {
                listCustomFieldsList.add(it)
            }
        }

        defaultTextCustomFields?.let { textCustomFieldsList.addAll(it) }
        textCustomFiels?.forEach {
            // If template textCustomField is already in defaultTextCustomFields then - ignore template textCustomField
            // else add template textCustomField to the list
            val textItem = textCustomFieldsList.filter { df ->
                df.fieldId == it.fieldId
            }
            if (textItem.isEmpty()) {
                textCustomFieldsList.add(it)
            }
        }
        return DSCustomFields(listCustomFieldsList, textCustomFieldsList)
    }

    @Throws(DSMCoreException::class, DSEnvelopeException::class, IOException::class)
    fun buildEnvelope(template: DSTemplateDefinition,
                      envelopeDefaults: DSEnvelopeDefaults): DSEnvelope {

        var recipients = buildRecipients(template, envelopeDefaults)
        val customFields = buildCustomFields(template, envelopeDefaults)

        return DSEnvelope.Builder()
                .apply { online = true }
                .envelopeName(envelopeDefaults.envelopeTitle ?: template.name ?: "")
                .emailBlurb(envelopeDefaults.emailBlurb ?: template.emailBlurb ?: "")
                .emailSubject(envelopeDefaults.emailSubject ?: template.emailSubject ?: "")
                .recipients(recipients)
                .textCustomFields(customFields.textCustomFields ?: ArrayList())
                .listCustomFields(customFields.listCustomFields ?: ArrayList())
                .brandId(template.brandId ?: "")
                .envelopeIdStamping(template.envelopeIdStamping ?: true)
                .build().apply {
                    status = EnvelopeStatus.SENT
                }
    }

    @Generated
    @Throws(DSMCoreException::class, DSEnvelopeException::class, IOException::class)
    fun buildEnvelope(template: DSTemplateDefinition, isValidate: Boolean = true): DSEnvelope {
        val recipients = template.recipients?.let { templateRecipients ->
            val envelopeRecipients = ArrayList<DSEnvelopeRecipient>()
            templateRecipients.forEach {
                val envelopeRecipient = DSEnvelopeRecipient.Builder()
                        .apply { validate = false }
                        .recipientId(it.recipientId)
                        .signerName(it.signerName ?: "")
                        .signerEmail(it.email ?: "")
                        .hostName(it.hostName ?: "")
                        .hostEmail(it.hostEmail ?: "")
                        .type(it.type)
                        .routingOrder(it.routingOrder ?: 1)
                        .roleName(it.roleName ?: "")
                        .tabs(it.tabs ?: ArrayList())
                        .build()
                envelopeRecipient.status = RecipientStatus.SENT
                envelopeRecipient.emailBody = it.emailBody
                envelopeRecipient.emailSubject = it.emailSubject
                envelopeRecipient.emailSupportedLanguage = it.emailSupportedLanguage
                envelopeRecipients.add(envelopeRecipient)
            }
            envelopeRecipients
        }
        return DSEnvelope.Builder()
                .apply {
                    online = true
                    validate = isValidate
                }
                .envelopeName(template.name ?: "")
                .emailBlurb(template.emailBlurb ?: template.description ?: "")
                .emailSubject(template.emailSubject ?: template.name ?: "")
                .recipients(recipients ?: ArrayList())
                .textCustomFields(template.customFields?.textCustomFields ?: ArrayList())
                .listCustomFields(template.customFields?.listCustomFields ?: ArrayList())
                .brandId(template.brandId ?: "")
                .envelopeIdStamping(template.envelopeIdStamping ?: true)
                .build().apply {
                    status = EnvelopeStatus.SENT
                }
    }

    fun buildDocumentsToApi(envelope: DSEnvelope): List<ApiDocument>? {
        var apiDocuments: ArrayList<ApiDocument>? = null

        envelope.documents?.let { dsDocuments ->
            apiDocuments = ArrayList<ApiDocument>()
            dsDocuments.forEach { dsDocument ->
                apiDocuments?.add(
                        ApiDocument().apply {
                            documentId = dsDocument.documentId.toString()
                            authoritativeCopy = null
                            name = dsDocument.name
                            order = dsDocument.order?.toString()
                            signerMustAcknowledge = null
                        })
            }
        }
        return apiDocuments
    }

    fun buildCustomFieldsToApi(envelope: DSEnvelope): ApiCustomFields? {
        val apiCustomFields = ApiCustomFields()

        var apiListCustomFields: ArrayList<ApiListCustomField>? = null
        envelope.customFields?.listCustomFields?.let { listItems ->
            apiListCustomFields = ArrayList()
            listItems.forEach { listItem ->
                apiListCustomFields?.add(
                        ApiListCustomField().apply {
                            fieldId = listItem.fieldId.toString()
                            name = listItem.name
                            show = listItem.show.toString()
                            required = listItem.required?.toString() ?: "false"
                            value = listItem.value
                            configurationType = null
                            this.listItems = listItem.listItems
                        })
            }
        }
        apiCustomFields.listCustomFields = apiListCustomFields

        var apiTextCustomFields: ArrayList<ApiTextCustomField>? = null
        envelope.customFields?.textCustomFields?.let { textItems ->
            apiTextCustomFields = ArrayList()
            textItems.forEach { textItem ->
                apiTextCustomFields?.add(ApiTextCustomField().apply {
                    fieldId = textItem.fieldId.toString()
                    name = textItem.name
                    show = textItem.show.toString()
                    required = textItem.required?.toString() ?: "false"
                    value = textItem.value
                    configurationType = null
                })
            }
        }

        apiCustomFields.textCustomFields = apiTextCustomFields
        return apiCustomFields
    }

    @Throws(DSMCoreException::class)
    fun buildRecipientsToApi(envelopeId: String, recipientsList: List<DSEnvelopeRecipient>): ApiRecipients {
        val envelope = DSEnvelope(envelopeId).apply {
            recipients = recipientsList.toMutableList()
        }
        return buildRecipientsToApi(envelope)
    }

    @Throws(DSMCoreException::class)
    fun buildRecipientsToApi(envelope: DSEnvelope): ApiRecipients {
        val apiRecipients = ApiRecipients()

        var apiSigners: ArrayList<ApiSigner>? = null
        envelope.recipients?.filter { (it.type == DSRecipientType.SIGNER) }?.let {
            apiSigners = ArrayList()
            it.forEach { recipient ->
                apiSigners?.add(
                        ApiSigner().apply {
                            recipientId = recipient.recipientId.toString()
                            routingOrder = recipient.routingOrder.toString()
                            name = recipient.signerName
                            email = recipient.email
                            clientUserId = recipient.clientUserId
                            status = recipient.status.toString()
                            signedDateTime = recipient.signedDate?.let { date ->
                                DSMDateUtils.formatInUTC(date)
                            }
                            deliveryMethod = recipient.deliveryMethod
                            offlineAttributes = EnvelopeUtils.getOfflineAttributes(recipient.offlineAttributes)
                            tabs = EnvelopeUtils.getFormattedTabs(recipient)
                            note = recipient.note
                            if (recipient.emailBody != null ||
                                    recipient.emailSubject != null ||
                                    recipient.emailSupportedLanguage != null)
                                emailNotification = ApiRecipientEmailNotification().apply {
                                    emailBody = recipient.emailBody
                                    emailSubject = recipient.emailSubject
                                    supportedLanguage = recipient.emailSupportedLanguage
                                }
                        })
            }
        }
        apiRecipients.signers = apiSigners

        var apiInPersonSigners: ArrayList<ApiInPersonSigner>? = null
        envelope.recipients?.filter { (it.type == DSRecipientType.IN_PERSON_SIGNER) }?.let {
            apiInPersonSigners = ArrayList()
            it.forEach { recipient ->
                apiInPersonSigners?.add(
                        ApiInPersonSigner().apply {
                            recipientId = recipient.recipientId.toString()
                            routingOrder = recipient.routingOrder.toString()
                            signerName = recipient.signerName
                            signerEmail = recipient.email
                            hostName = recipient.hostName
                            hostEmail = recipient.hostEmail
                            clientUserId = recipient.clientUserId
                            status = recipient.status.toString()
                            signedDateTime = recipient.signedDate?.let { date ->
                                DSMDateUtils.formatInUTC(date)
                            }
                            deliveryMethod = recipient.deliveryMethod
                            offlineAttributes = EnvelopeUtils.getOfflineAttributes(recipient.offlineAttributes)
                            tabs = EnvelopeUtils.getFormattedTabs(recipient)
                            note = recipient.note
                            if (recipient.emailBody != null ||
                                    recipient.emailSubject != null ||
                                    recipient.emailSupportedLanguage != null)
                                emailNotification = ApiRecipientEmailNotification().apply {
                                    emailBody = recipient.emailBody
                                    emailSubject = recipient.emailSubject
                                    supportedLanguage = recipient.emailSupportedLanguage
                                }
                        })
            }
        }
        apiRecipients.inPersonSigners = apiInPersonSigners

        var apiCarbonCopies: ArrayList<ApiCarbonCopy>? = null
        envelope.recipients?.filter { (it.type == DSRecipientType.CARBON_COPY) }?.let {
            apiCarbonCopies = ArrayList()
            it.forEach { recipient ->
                apiCarbonCopies?.add(
                        ApiCarbonCopy().apply {
                            recipientId = recipient.recipientId.toString()
                            routingOrder = recipient.routingOrder.toString()
                            name = recipient.signerName
                            email = recipient.email
                            clientUserId = recipient.clientUserId
                            status = recipient.status.toString()
                            signedDateTime = recipient.signedDate?.let { date ->
                                DSMDateUtils.formatInUTC(date)
                            }
                            deliveryMethod = recipient.deliveryMethod
                            note = recipient.note
                            if (recipient.emailBody != null ||
                                    recipient.emailSubject != null ||
                                    recipient.emailSupportedLanguage != null)
                                emailNotification = ApiRecipientEmailNotification().apply {
                                    emailBody = recipient.emailBody
                                    emailSubject = recipient.emailSubject
                                    supportedLanguage = recipient.emailSupportedLanguage
                                }
                        })
            }
        }
        apiRecipients.carbonCopies = apiCarbonCopies
        return apiRecipients
    }

    @Throws(DSMCoreException::class)
    fun buildTemplateRole(envelopeRecipient: DSEnvelopeRecipient): ApiTemplateRole {
        return ApiTemplateRole().apply {
            roleName = envelopeRecipient.roleName
            if (envelopeRecipient.type == DSRecipientType.IN_PERSON_SIGNER) {
                email = envelopeRecipient.hostEmail
                name = envelopeRecipient.hostName
                inPersonSignerName = envelopeRecipient.signerName
            } else {
                email = envelopeRecipient.email
                name = envelopeRecipient.signerName
            }
            tabs = EnvelopeUtils.getFormattedTabs(envelopeRecipient, true)
            routingOrder = envelopeRecipient.routingOrder.toString()
        }
    }

    @Throws(DSEnvelopeException::class, DSMCoreException::class, IOException::class)
    fun buildDSEnvelopeFomApi(envelopeApi: ApiEnvelope): DSEnvelope {
        val dSEnvelopeRecipients = buildRecipientsFromApi(envelopeApi.recipients)
        val dsDocuments = buildDocumentsFromApi(envelopeApi.envelopeDocuments)
        val customFields = buildCustomFieldsFromApi(envelopeApi.customFields)

        val dSEnvelope = DSEnvelope.Builder()
                .apply { validate = false }
                .emailBlurb(envelopeApi.emailBlurb ?: "")
                .emailSubject(envelopeApi.emailSubject ?: "")
                .documents(dsDocuments ?: ArrayList())
                .recipients(dSEnvelopeRecipients ?: ArrayList())
                .textCustomFields(customFields?.textCustomFields ?: ArrayList())
                .listCustomFields(customFields?.listCustomFields ?: ArrayList())
                .build()

        if (envelopeApi.createdDateTime != null) {
            dSEnvelope.createdDateTime = getDate(envelopeApi.createdDateTime)
        }

        dSEnvelope.envelopeId = envelopeApi.envelopeId

        dSEnvelope.status = getStatus(envelopeApi.status)
        dSEnvelope.sentDateTime = getDate(envelopeApi.sentDateTime)
        dSEnvelope.transactionId = envelopeApi.transactionId

        dSEnvelope.envelopeName = envelopeApi.emailSubject

        return dSEnvelope
    }

    fun isEnvelopeEligibleForOfflineSigning(envelope: Envelope): Pair<Boolean, String?> {
        when (envelope.status) {
            EnvelopeStatus.SENT,
            EnvelopeStatus.DELIVERED -> {
                envelope.is21CFRPart11?.let {
                    if (it.toBoolean()) return false to "Envelope is CFR Part 11"
                }
                if (envelope.signerCanSignOnMobile == false)
                    return false to "Mobile Signing is blocked on sender's account"
                return true to null
            }
            else -> return false to "Envelope status is neither sent nor delivered"
        }
    }

    fun areRecipientsEligibleForOfflineSigning(
        envelope: Envelope,
        user: DSUser
    ): Pair<List<DSEnvelopeRecipient>, String?> {
        var failReason: String? = null
        val recipientList = mutableListOf<DSEnvelopeRecipient>()
        val currentRecipients = RecipientUtils.getSortedRecipientsForUser(
            user,
            envelope.recipients,
            null
        )[RecipientSection.CURRENT] as ArrayList<DSRecipient>?
        if (currentRecipients.isNullOrEmpty()) return recipientList to
                "No current envelope recipients"
        val currentRoutingOrder = EnvelopeUtils.getCurrentRoutingOrder(currentRecipients)
        var recipient: DSEnvelopeRecipient?
        for (res in currentRecipients) {
            if (res.signingGroupId != null || res.signingGroupName != null) {
                recipientList.clear()
                failReason = "Envelope recipient has signingGroupId or signingGroupName"
                break
            }
            recipient = res as? DSEnvelopeRecipient
            if (recipient == null) {
                failReason = "Recipient is not Envelope recipient"
                break
            }
            val res1 =
                isRecipientEligibleForOfflineSigning(user, recipient, currentRoutingOrder)
            if (!res1.first) {
                failReason = res1.second
                break
            }
            recipientList.add(recipient)
        }
        return recipientList to failReason
    }

    @Generated
    @VisibleForTesting
    fun isRecipientEligibleForOfflineSigning(
        user: DSUser,
        recipient: DSEnvelopeRecipient,
        currentRoutingOrder: Int
    ): Pair<Boolean, String?> {
        if (recipient.routingOrder == null || recipient.routingOrder != currentRoutingOrder)
            return false to "Envelope Recipient routing order is not same as current routing order"
        val recipientStatus = recipient.status
            ?: return false to "No envelope recipient status"
        if (recipientStatus != RecipientStatus.SENT && recipientStatus != RecipientStatus.DELIVERED)
            return false to "Envelope recipient status is not sent or delivered"
        val signingBlockedRes = isSigningBlocked(recipient)
        if (signingBlockedRes.first) return false to signingBlockedRes.second
        if (recipient.canSignOffline != true) return false to "Envelope recipient cannot sign offline"
        val offlineAttributes = recipient.offlineAttributes
        val hash = offlineAttributes?.offlineSigningHash
        if (hash == null || hash.isEmpty()) return false to
                "Envelope recipient offlineSigningHash is empty"
        when (recipient.type) {
            DSRecipientType.IN_PERSON_SIGNER,
            DSRecipientType.SIGNER -> {
                if (RecipientUtils.isUser(user, recipient) || RecipientUtils.isUserHost(user, recipient)) {
                    recipient.tabs?.forEach { dsTab ->
                        when {
                            !isOfflineSigningSupportedTab(dsTab.type) ->
                                return false to "Unsupported tab type:${dsTab.type}"
                            RecipientUtils.isTabRequiredAndReadOnlyEmptyTextTab(dsTab) ->
                                return false to "Read only empty text tab"
                        }
                    } ?: return false to "No Envelope recipient tabs"
                }
                return true to null
            }
            else -> return false to "Unsupported recipient type" + recipient.type
        }
    }
    @VisibleForTesting
    fun isOfflineSigningSupportedTab(tabType: DSTabType): Boolean {
        return when (tabType) {
            DSTabType.SIGNATURE,
            DSTabType.INITIALS,
            DSTabType.TEXT,
            DSTabType.FIRST_NAME,
            DSTabType.LAST_NAME,
            DSTabType.FULL_NAME,
            DSTabType.COMPANY,
            DSTabType.TITLE,
            DSTabType.DATE_SIGNED,
            DSTabType.CHECKBOX,
            DSTabType.LIST,
            DSTabType.TAB_GROUP,
            DSTabType.RADIO -> true
            else -> false
        }
    }
}
