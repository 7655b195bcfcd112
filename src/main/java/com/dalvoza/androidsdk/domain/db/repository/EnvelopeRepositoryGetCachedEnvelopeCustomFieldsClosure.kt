/*
 * Rebuilds an envelope's custom fields from DB rows and stores them on the DSEnvelope in the
 * shared EnvelopePair. Each row is sorted by its type into either list fields or text fields, and
 * rows of any other type are dropped. This callback holds no emitter and never touches isError, so
 * an empty or null result is only logged and is not treated as an error.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeCustomFields
import com.dalvoza.androidsdk.domain.models.EnvelopePair
import com.dalvoza.androidsdk.domain.util.CustomFieldType
import com.dalvoza.androidsdk.dsmodels.DSCustomFields
import com.dalvoza.androidsdk.dsmodels.DSListCustomField
import com.dalvoza.androidsdk.dsmodels.DSTextCustomField

internal class EnvelopeRepositoryGetCachedEnvelopeCustomFieldsClosure(
    private val envelopePair: EnvelopePair
) : (List<DbEnvelopeCustomFields>?) -> Unit {

    override fun invoke(envelopeCustomFields: List<DbEnvelopeCustomFields>?) {
        if (!envelopeCustomFields.isNullOrEmpty()) {
            val listCustomFields = ArrayList<DSListCustomField>()
            val textCustomFields = ArrayList<DSTextCustomField>()

            for (customField in envelopeCustomFields) {
                // List fields also carry listItems, while text fields take the same values without
                // them; a row of some other type falls into the empty else branch.
                when (customField.type) {
                    CustomFieldType.LIST -> {
                        listCustomFields.add(
                            DSListCustomField(
                                customField.fieldId,
                                customField.name,
                                customField.value,
                                customField.listItems,
                                customField.required,
                                customField.show
                            )
                        )
                    }

                    CustomFieldType.TEXT -> {
                        textCustomFields.add(
                            DSTextCustomField(
                                customField.fieldId,
                                customField.name,
                                customField.value,
                                customField.required,
                                customField.show
                            )
                        )
                    }

                    else -> {}
                }
            }
            // customFields is replaced only when at least one row matched, so three rows all of an
            // unknown type leave any existing value on the envelope untouched.
            if (listCustomFields.isNotEmpty() || textCustomFields.isNotEmpty()) {
                envelopePair.envelope.customFields = DSCustomFields(
                    listCustomFields,
                    textCustomFields
                )
            }
        } else {
            DSMLog.d(EnvelopeRepository.TAG, "There are no custom fields")
        }
    }
}
