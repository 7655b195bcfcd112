package com.dalvoza.androidsdk.domain.util

import android.content.Context
import android.text.TextUtils
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.core.util.Generated
import com.dalvoza.androidsdk.domain.dto.BaseEnvelopeDto
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeDefaults
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeDefaultsUniqueRecipientSelectorType
import com.dalvoza.androidsdk.dsmodels.DSListCustomField
import com.dalvoza.androidsdk.dsmodels.DSRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.dsmodels.DSTemplateRecipient
import com.dalvoza.androidsdk.dsmodels.DSTextCustomField
import com.dalvoza.androidsdk.util.DSEnvelopeDefaultErrorCode
import com.dalvoza.esign.model.EnvelopeTemplate
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale

@Generated
object TemplateUtils {

    private val TAG = TemplateUtils::class.java.simpleName

    const val TEXT_TAB_DEFAULT_MAX_CHARACTERS = 4000

    /**
     * This method pre-processes and then validates an envelope defaults (DSEnvelopeDefaults) object against the defined
     * envelope template (DSTemplateDefinition). It checks for various conditions and returns an error code based on the
     * validation results.
     *
     * @param templateDefinition
     * An object of type DSTemplateDefinition that represents the definition of a template.
     *
     * @param defaults
     * An object of type DSEnvelopeDefaults that contains the default values of recipients and tabs for an envelope.
     *
     * @return
     * A value of type DSEnvelopeDefaultErrorCode that represents the validation result of the envelope defaults against
     * the template definition. If there is any error, the method returns an error code. If there is no error, the method
     * returns DSEnvelopeDefaultErrorCode.NO_ERROR.
     *
     * @throws DSMCoreException
     * Propagated from hasValidRecipientDefaults.
     */
    @Throws(DSMCoreException::class)
    fun hasValidEnvelopeDefaults(
        templateDefinition: DSTemplateDefinition,
        defaults: DSEnvelopeDefaults
    ): DSEnvelopeDefaultErrorCode {
        var errorCode = hasValidRecipientDefaults(templateDefinition, defaults)
        if (errorCode !== DSEnvelopeDefaultErrorCode.NO_ERROR) return errorCode
        errorCode = hasValidTabDefaults(templateDefinition, defaults)
        if (errorCode !== DSEnvelopeDefaultErrorCode.NO_ERROR) return errorCode
        errorCode = hasValidCustomFieldDefaults(templateDefinition, defaults)
        return if (errorCode !== DSEnvelopeDefaultErrorCode.NO_ERROR) errorCode else DSEnvelopeDefaultErrorCode.NO_ERROR
    }

    /**
     * This method validates an envelope defaults (DSEnvelopeDefaults) object against the defined envelope template
     * (DSTemplateDefinition). It checks for various conditions and returns an error code based on the validation
     * results.
     *
     * @param definition
     * An object of type DSTemplateDefinition that represents the definition of a template.
     *
     * @param defaults
     * An object of type DSEnvelopeDefaults that contains the default values of recipients and tabs for an envelope.
     *
     * @return A value of type DSEnvelopeDefaultErrorCode that represents the validation result of the envelope defaults
     * against the template definition. If there is any error, the method returns an error code. If there is no error,
     * the method returns DSEnvelopeDefaultErrorCode.NO_ERROR.
     *
     * @throws DSMCoreException
     * Thrown by DSMCore.instance.context when it fails to get the context instance.
     */
    @Throws(DSMCoreException::class)
    private fun hasValidRecipientDefaults(
        definition: DSTemplateDefinition,
        defaults: DSEnvelopeDefaults
    ): DSEnvelopeDefaultErrorCode {
        if (defaults.recipientDefaults?.isNotEmpty() == true && definition.recipients?.isNotEmpty() == true) {
            if (defaults.recipientDefaults!!.size > (definition.recipients?.size ?: 0)) {
                return DSEnvelopeDefaultErrorCode.TOO_MANY_RECIPIENTS
            }
            val context: Context = DSMCore.getInstance().context
            val sharedPreferences = DSISharedPreferences(context)
            if (!sharedPreferences.displayTemplateRecipientsScreen) {
                if (defaults.recipientDefaults!!.size != (definition.recipients?.size ?: 0)) {
                    return DSEnvelopeDefaultErrorCode.SOME_RECIPIENTS_ARE_MISSING
                }
            }
            val recipientDetailsSet = LinkedHashSet<String>()
            for (currentRecipient in defaults.recipientDefaults!!) {
                var templateRecipient: DSTemplateRecipient? = null
                when (currentRecipient.recipientSelectorType) {
                    DSEnvelopeDefaultsUniqueRecipientSelectorType.RECIPIENT_ID -> {
                        val recipientId = currentRecipient.recipientId
                            ?: return DSEnvelopeDefaultErrorCode.RECIPIENT_ID_NOT_PROVIDED
                        templateRecipient = getRecipientByRecipientId(definition, recipientId)
                            ?: return DSEnvelopeDefaultErrorCode.NO_MATCH_ON_RECIPIENT_ID
                    }

                    DSEnvelopeDefaultsUniqueRecipientSelectorType.ROLE_NAME -> {
                        val roleName = currentRecipient.recipientRoleName
                        if (roleName.isNullOrEmpty()) return DSEnvelopeDefaultErrorCode.RECIPIENT_ROLE_NAME_NOT_PROVIDED
                        templateRecipient = getRecipientByRoleName(definition, roleName)
                            ?: return DSEnvelopeDefaultErrorCode.NO_MATCH_ON_RECIPIENT_ROLE_NAME
                    }
                }

                val dsmString = when (templateRecipient.type) {
                    DSRecipientType.IN_PERSON_SIGNER -> {
                        currentRecipient.recipientEmail = currentRecipient.recipientEmail.trim()
                        val hostEmail = currentRecipient.inPersonSignerEmail
                        currentRecipient.inPersonSignerEmail = hostEmail?.trim()
                        val signerName: String? = currentRecipient.inPersonSignerName
                        val signerEmail: String? = currentRecipient.inPersonSignerEmail

                        if (currentRecipient.recipientName.isEmpty() || currentRecipient.recipientEmail.isEmpty() || !DSMUtils.isEmailValid(
                                currentRecipient.recipientEmail
                            ) || signerName.isNullOrEmpty() || (!(signerEmail.isNullOrEmpty() || DSMUtils.isEmailValid(
                                signerEmail
                            )))
                        ) return DSEnvelopeDefaultErrorCode.RECIPIENT_DETAILS_ARE_MISSING

                        currentRecipient.recipientEmail.lowercase(Locale.ENGLISH) + "  " + currentRecipient.recipientName.lowercase(
                            Locale.ENGLISH
                        ) + " " + currentRecipient.inPersonSignerName?.lowercase(Locale.ENGLISH)
                    }

                    else -> {
                        currentRecipient.recipientEmail = currentRecipient.recipientEmail.trim()

                        if (currentRecipient.recipientName.isEmpty() || currentRecipient.recipientEmail.isEmpty() || !DSMUtils.isEmailValid(
                                currentRecipient.recipientEmail
                            )
                        ) return DSEnvelopeDefaultErrorCode.RECIPIENT_DETAILS_ARE_MISSING

                        currentRecipient.recipientEmail.lowercase(Locale.ENGLISH) + "  " + currentRecipient.recipientName.lowercase(
                            Locale.ENGLISH
                        )
                    }
                }

                if (recipientDetailsSet.contains(dsmString)) return DSEnvelopeDefaultErrorCode.DUPLICATE_RECIPIENTS
                else recipientDetailsSet.add(dsmString)
            }
        }
        return DSEnvelopeDefaultErrorCode.NO_ERROR
    }

    /**
     * This method validates tab defaults of an envelope defaults (DSEnvelopeDefaults) object against the defined
     * envelope template (DSTemplateDefinition). It checks for various conditions and returns an error code based on the
     * validation results.
     *
     * @param definition
     * An object of type DSTemplateDefinition that represents the definition of a template.
     *
     * @param defaults
     * An object of type DSEnvelopeDefaults that contains the default values of recipients and tabs for an envelope.
     *
     * @return
     * A value of type DSEnvelopeDefaultErrorCode that represents the validation result of the envelope defaults against
     * the template definition. If there is any error, the method returns an error code. If there is no error, the method
     * returns DSEnvelopeDefaultErrorCode.NO_ERROR.
     *
     */
    private fun hasValidTabDefaults(
        definition: DSTemplateDefinition,
        defaults: DSEnvelopeDefaults
    ): DSEnvelopeDefaultErrorCode {
        // Check every tab of every template recipient against the provided tab value defaults
        if (definition.recipients?.isNotEmpty() == true) {
            for (templateRecipient in definition.recipients!!) {
                if (templateRecipient.tabs?.isNotEmpty() == true) {
                    for (t in templateRecipient.tabs!!) {
                        when (t.type) {
                            DSTabType.FIRST_NAME, DSTabType.LAST_NAME, DSTabType.TEXT, DSTabType.FULL_NAME, DSTabType.COMPANY, DSTabType.TITLE, DSTabType.EMAIL_ADDRESS -> {
                                if (t.optional == false && t.locked == true) {
                                    if (defaults.tabValueDefaults == null) return DSEnvelopeDefaultErrorCode.MISSING_REQUIRED_READ_ONLY_TAB_DEFAULT
                                    if (!defaults.tabValueDefaults!!.containsKey(t.tabLabel)) return DSEnvelopeDefaultErrorCode.MISSING_REQUIRED_READ_ONLY_TAB_DEFAULT
                                    if (TextUtils.isEmpty(defaults.tabValueDefaults!![t.tabLabel].toString())) return DSEnvelopeDefaultErrorCode.MISSING_REQUIRED_READ_ONLY_TAB_DEFAULT
                                }
                                if (defaults.tabValueDefaults != null && defaults.tabValueDefaults!!.containsKey(t.tabLabel) && !TextUtils.isEmpty(
                                        defaults.tabValueDefaults!![t.tabLabel].toString()
                                    )
                                ) if (defaults.tabValueDefaults!![t.tabLabel].toString().length > TEXT_TAB_DEFAULT_MAX_CHARACTERS) return DSEnvelopeDefaultErrorCode.TEXT_FIELD_TOO_LONG
                                if (t.type == DSTabType.EMAIL_ADDRESS && defaults.tabValueDefaults != null && defaults.tabValueDefaults!!.containsKey(t.tabLabel) && !TextUtils.isEmpty(
                                        defaults.tabValueDefaults!![t.tabLabel].toString()
                                    )
                                ) if (!DSMUtils.isEmailValid(defaults.tabValueDefaults!![t.tabLabel].toString())) return DSEnvelopeDefaultErrorCode.INVALID_EMAIL_ADDRESS_FORMAT
                            }

                            DSTabType.RADIO -> {
                                // Radio groups are validated separately below
                            }

                            DSTabType.CHECKBOX -> {
                                if (defaults.tabValueDefaults != null && defaults.tabValueDefaults!!.containsKey(t.tabLabel)) {
                                    if (defaults.tabValueDefaults!![t.tabLabel] !is Boolean) {
                                        return DSEnvelopeDefaultErrorCode.INVALID_CHECKBOX_VALUE_TYPE
                                    }
                                }
                            }

                            DSTabType.LIST -> {
                                if (t.optional == false && t.locked == true) {
                                    if (defaults.tabValueDefaults == null) return DSEnvelopeDefaultErrorCode.MISSING_REQUIRED_READ_ONLY_TAB_DEFAULT
                                    if (!defaults.tabValueDefaults!!.containsKey(t.tabLabel)) return DSEnvelopeDefaultErrorCode.MISSING_REQUIRED_READ_ONLY_TAB_DEFAULT
                                    if (TextUtils.isEmpty(defaults.tabValueDefaults!![t.tabLabel].toString())) return DSEnvelopeDefaultErrorCode.MISSING_REQUIRED_READ_ONLY_TAB_DEFAULT
                                }
                                if (defaults.tabValueDefaults != null && defaults.tabValueDefaults!!.containsKey(t.tabLabel)) {
                                    if (t.listItems?.isNotEmpty() == true) {
                                        var valueFound = false
                                        for (item in t.listItems!!) {
                                            if (item?.text == defaults.tabValueDefaults!![t.tabLabel]) {
                                                valueFound = true
                                                break
                                            }
                                        }
                                        if (!valueFound) return DSEnvelopeDefaultErrorCode.UNMATCHED_DROPDOWN_VALUE
                                    } else return DSEnvelopeDefaultErrorCode.TEMPLATE_DROPDOWN_LIST_IS_EMPTY
                                }
                            }

                            DSTabType.SIGNATURE, DSTabType.INITIALS -> {
                                if (defaults.tabValueDefaults != null && defaults.tabValueDefaults!!.containsKey(t.tabLabel)) return DSEnvelopeDefaultErrorCode.SIGNATURE_INITIALS_CANNOT_HAVE_A_DEFAULT
                            }

                            DSTabType.DATE_SIGNED -> {
                                if (defaults.tabValueDefaults != null && defaults.tabValueDefaults!!.containsKey(t.tabLabel)) return DSEnvelopeDefaultErrorCode.DATE_SIGNED_CANNOT_HAVE_A_DEFAULT
                            }

                            else -> {
                                DSMLog.e(TAG, "Unable to validate unsupported tab type")
                                return DSEnvelopeDefaultErrorCode.UNSUPPORTED_TAB_TYPE
                            }
                        }
                    }
                }
            }
        }

        // Validate the radio group configuration of the template
        if (!hasValidRadioGroupDefaults(definition.recipients, defaults.tabValueDefaults)) {
            return DSEnvelopeDefaultErrorCode.UNMATCHED_RADIO_GROUP_VALUE
        }

        return DSEnvelopeDefaultErrorCode.NO_ERROR
    }

    /**
     * This method validates custom field defaults of an envelope defaults (DSEnvelopeDefaults) object against the
     * defined envelope template (DSTemplateDefinition). It checks for various conditions and returns an error code based
     * on the validation results.
     *
     * @param definition
     * An object of type DSTemplateDefinition that represents the definition of a template.
     *
     * @param defaults
     * An object of type DSEnvelopeDefaults that contains the default values of recipients and tabs for an envelope.
     *
     * @return
     * A value of type DSEnvelopeDefaultErrorCode that represents the validation result of the envelope defaults against
     * the template definition. If there is any error, the method returns an error code. If there is no error, the method
     * returns DSEnvelopeDefaultErrorCode.NO_ERROR.
     *
     */
    private fun hasValidCustomFieldDefaults(
        definition: DSTemplateDefinition,
        defaults: DSEnvelopeDefaults
    ): DSEnvelopeDefaultErrorCode {
        // Every required text custom field in the template must have a non-empty default
        val templateTextCustomFields = definition.customFields?.textCustomFields
        val defaultsTextCustomFields = defaults.customFields?.textCustomFields

        if (templateTextCustomFields?.isNotEmpty() == true) {
            for (field in templateTextCustomFields) {
                if (field.required == true && !isTextCustomFieldDefaultProvided(field, defaultsTextCustomFields)) {
                    return DSEnvelopeDefaultErrorCode.MISSING_REQUIRED_CUSTOM_FIELD
                }
            }
        }

        // Compare the default value in the defaults if one exists for required list custom fields in the template.
        val templateListCustomFields = definition.customFields?.listCustomFields
        val defaultsListCustomFields = defaults.customFields?.listCustomFields

        if (templateListCustomFields?.isNotEmpty() == true) {
            for (field in templateListCustomFields) {
                if (field.required == true && !isListCustomFieldDefaultProvided(field, defaultsListCustomFields)) {
                    return DSEnvelopeDefaultErrorCode.MISSING_REQUIRED_CUSTOM_FIELD
                }
            }
        }

        if (defaultsListCustomFields?.isNotEmpty() == true) {
            for (field in defaultsListCustomFields) {
                if (!isListCustomFieldDefaultFoundInList(field, templateListCustomFields)) {
                    return DSEnvelopeDefaultErrorCode.UNMATCHED_LIST_CUSTOM_FIELD_VALUE
                }
            }
        }

        return DSEnvelopeDefaultErrorCode.NO_ERROR
    }

    /**
     * This method searches for a recipient in a template definition (DSTemplateDefinition) by matching the recipientId
     * parameter. It returns the recipient object if a match is found, otherwise it returns null.
     *
     * @param definition
     * An object of type DSTemplateDefinition that represents the definition of a template.
     *
     * @param recipientId
     * A string parameter representing the recipient's unique identifier.
     *
     * @return
     * A DSTemplateRecipient object if a match is found, otherwise null.
     *
     */
    private fun getRecipientByRecipientId(
        definition: DSTemplateDefinition, recipientId: String
    ): DSTemplateRecipient? {
        if (definition.recipients != null && definition.recipients?.isNotEmpty() == true) {
            for (recipient in definition.recipients!!) {
                if (recipient.recipientId == recipientId) {
                    return recipient
                }
            }
        }
        return null
    }

    /**
     * This method searches for a recipient in a template definition (DSTemplateDefinition) by matching the roleName
     * parameter. It returns the recipient object if a match is found, otherwise it returns null.
     *
     * @param definition
     * An object of type DSTemplateDefinition that represents the definition of a template.
     *
     * @param roleName
     * A string parameter representing the recipient's role.
     *
     * @return
     * A DSTemplateRecipient object if a match is found, otherwise null.
     *
     */
    private fun getRecipientByRoleName(
        definition: DSTemplateDefinition, roleName: String
    ): DSTemplateRecipient? {
        if (definition.recipients != null && definition.recipients?.isNotEmpty() == true) {
            for (recipient in definition.recipients!!) {
                if (recipient.roleName.equals(roleName, ignoreCase = true)) {
                    return recipient
                }
            }
        }
        return null
    }

    /**
     * This method checks if a text custom field default value is provided in a list of provided text line item defaults.
     *
     * @param field
     * A DSTextCustomField object that represents the text custom field we want to check.
     *
     * @param providedDefaults
     * A List of DSTextCustomField objects that represent the provided defaults.
     *
     * @return
     * A boolean value indicating whether the default value of the input text custom field (field.value) is provided in
     * the list of provided text custom field defaults (providedDefaults).
     */
    private fun isTextCustomFieldDefaultProvided(field: DSTextCustomField, providedDefaults: List<DSTextCustomField>?): Boolean {
        if (providedDefaults?.isNotEmpty() == true) {
            for (providedDefault in providedDefaults) {
                if (providedDefault.fieldId == field.fieldId) {
                    return providedDefault.value.isNotEmpty()
                }
            }
        }
        return false
    }

    /**
     * This method checks if a list custom field default value is provided in a list of provided list item defaults.
     *
     * @param field
     * A DSListCustomField object that represents the list custom field we want to check.
     *
     * @param providedDefaults
     * A List of DSListCustomField objects that represent the provided defaults.
     *
     * @return
     * A boolean value indicating whether the default value of the input list custom field (field.value) is provided in
     * the list of provided list custom field defaults (providedDefaults).
     */
    private fun isListCustomFieldDefaultProvided(field: DSListCustomField, providedDefaults: List<DSListCustomField>?): Boolean {
        if (providedDefaults?.isNotEmpty() == true) {
            for (providedDefault in providedDefaults) {
                if (providedDefault.fieldId == field.fieldId) {
                    return providedDefault.value.isNotEmpty()
                }
            }
        }
        return false
    }

    /**
     * This method checks if a list custom field default value is available in a list of options provided by the template.
     *
     * @param field
     * A DSListCustomField object that represents the list custom field we want to check.
     *
     * @param templateFields
     * The list custom fields of the template.
     *
     * @return
     * A boolean value indicating whether the default value of the input list custom field (field.value) is found in the
     * list of options provided by the template for that field.
     */
    private fun isListCustomFieldDefaultFoundInList(field: DSListCustomField, templateFields: List<DSListCustomField>?): Boolean {
        val listItems = templateFields?.firstOrNull { it.fieldId == field.fieldId }?.listItems
        return if (listItems?.isNotEmpty() == true) {
            listItems.contains(field.value)
        } else false
    }

    /**
     * This method validates the configuration of the radio groups in the template definition and their default values
     * (if any) provided in the envelope defaults. It returns true if the radio group configuration is valid, otherwise
     * it returns false.
     *
     * @param:
     * recipients - A list of DSTemplateRecipient objects representing the recipients of the template.
     *
     * defaults - A map of String keys and Any? values representing the default values for the tabs.
     *
     * @return
     * A value of type Boolean indicating whether the radio group configuration is valid or not.
     *
     * @see DSTemplateRecipient
     *
     * @see DSTab
     */
    private fun hasValidRadioGroupDefaults(recipients: List<DSTemplateRecipient>?, defaults: Map<String, Any?>?): Boolean {
        val radioGroups = LinkedHashMap<String, ArrayList<DSTab>>()

        if (recipients?.isNotEmpty() == true) {
            for (recipient in recipients) {
                if (recipient.tabs?.isNotEmpty() == true) {
                    for (tab in recipient.tabs!!) {
                        val groupName = tab.groupName
                        if (tab.type === DSTabType.RADIO && !groupName.isNullOrEmpty()) {
                            if (!radioGroups.containsKey(groupName)) {
                                radioGroups[groupName] = ArrayList()
                            }
                            radioGroups[groupName]?.add(tab)
                        }
                    }
                }
            }
        }

        radioGroups.forEach { (groupName, radioGroup) ->
            // Validate the radio group default if provided in defaults
            // If template has a default provided need to verify it matches a tab
            if (defaults?.containsKey(groupName) == true) {
                // If defaults object contained this radio group then the default must be defined as a string and must
                // match one of the tab values populated in the template
                if (defaults[groupName] !is String) return false

                // Validate that the string defined by the radio group default has a match on one of the tabs in the
                // defined group
                val matchedTabs = radioGroup.filter { t: DSTab ->
                    t.name == defaults[groupName]
                }

                // At least one tab in the radio group template must match the radio group default
                if (matchedTabs.isEmpty()) return false
            }

            // Validate that required and read only radio groups have a default included in the defaults default
            // property
            val tab = radioGroup[0]
            val isRequired = tab.optional == false && tab.locked == true
            if (isRequired && (defaults == null || !defaults.containsKey(groupName) || TextUtils.isEmpty(defaults[groupName].toString()))) {
                return false
            }
        }

        return true
    }

    /**
     * This method checks if two recipients are duplicates based on their routing order and contact information. If both
     * recipients are in-person signers, it compares their host email and signer name. If neither recipient is an
     * in-person signer, it compares their email and signer name.
     *
     * @param recipient1
     * The first DSRecipient object to compare.
     *
     * @param recipient2
     * The second DSRecipient object to compare.
     *
     * @return
     * A boolean value indicating whether the two input recipients (recipient1 and recipient2) are duplicates.
     */
    fun isDuplicateRecipient(recipient1: DSRecipient, recipient2: DSRecipient): Boolean {
        return if (recipient1.routingOrder === recipient2.routingOrder) {
            if (recipient1.type == DSRecipientType.IN_PERSON_SIGNER && recipient2.type == DSRecipientType.IN_PERSON_SIGNER) {
                recipient1.hostEmail.equals(
                    recipient2.hostEmail, ignoreCase = true
                ) && recipient1.signerName.equals(recipient2.signerName)
            } else if (recipient1.type != DSRecipientType.IN_PERSON_SIGNER && recipient2.type != DSRecipientType.IN_PERSON_SIGNER) {
                recipient1.email.equals(
                    recipient2.email, ignoreCase = true
                ) && recipient1.signerName.equals(recipient2.signerName)
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * This method checks if a template has any tabs that contain anchor strings, looking only at signers and in-person
     * signers whose built tabs don't match their total tab count.
     *
     * @param template
     * The template object to check for anchor tags.
     *
     * @return
     * True if anchor tags are found, false if not.
     */
    fun containsAnchorTags(template: EnvelopeTemplate): Boolean {
        val recipients = template.recipients
        // Check if any signers have anchor tags
        if (recipients != null) {
            val signers = recipients.signers
            if (signers?.isNotEmpty() == true) {
                for (signer in signers) {
                    val tabs = BaseEnvelopeDto().buildTabsFromApi(signer.tabs, signer.status)
                    if (tabs != null) {
                        val totalTabCount = signer.totalTabCount
                        if (totalTabCount != null && tabs.size == totalTabCount.toInt()) continue
                        val anchorTag = ArrayList<DSTab>()
                        for (dst in tabs) {
                            if (!TextUtils.isEmpty(dst.anchorString)) anchorTag.add(dst)
                        }
                        if (anchorTag.isNotEmpty()) return true
                    }
                }
            }

            // Check if any inPersonSigners have anchor tags
            val inPersonSigners = recipients.inPersonSigners
            if (inPersonSigners?.isNotEmpty() == true) {
                for (signer in inPersonSigners) {
                    val tabs = BaseEnvelopeDto().buildTabsFromApi(signer.tabs, signer.status)
                    if (tabs != null) {
                        val totalTabCount = signer.totalTabCount
                        if (totalTabCount != null && tabs.size == totalTabCount.toInt()) continue
                        val anchorTag = ArrayList<DSTab>()
                        for (dst in tabs) {
                            if (!TextUtils.isEmpty(dst.anchorString)) anchorTag.add(dst)
                        }
                        if (anchorTag.isNotEmpty()) return true
                    }
                }
            }
        }
        return false
    }
}
