package com.dalvoza.androidsdk.dsmodels

import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import com.dalvoza.androidsdk.util.Constants

/**
 * required and show are nullable here, but Builder always supplies required = false and a non-null
 * show.
 */
data class DSTextCustomField(

    /**
     * Search usages for the customFields.fieldId property for create envelope.
     */
    val fieldId: Long,

    /**
     * Search usages for the customFields.name property for create envelope.
     */
    val name: String,

    /**
     * Search usages for the customFields.value property for create envelope.
     */
    val value: String,

    /**
     * Search usages for the customFields.required property for create envelope.
     */
    val required: Boolean?,

    /**
     * Search usages for the customFields.show property for create envelope.
     */
    val show: Boolean?
) {

    class Builder {
        var fieldId: Long? = null
        var name: String? = null
        var value: String? = null
        /**
         * Defaults to false, so an unset show still yields a non-null value.
         */
        var show: Boolean = false

        /**
         * Search usages for the customFields.fieldId property for create envelope.
         */
        fun fieldId(fieldId: Long): Builder {
            this.fieldId = fieldId
            return this
        }

        /**
         * Search usages for the customFields.name property for create envelope.
         */
        fun name(name: String): Builder {
            this.name = name
            return this
        }

        /**
         * Search usages for the customFields.value property for create envelope.
         */
        fun value(value: String): Builder {
            this.value = value
            return this
        }

        /**
         * Search usages for the customFields.show property for create envelope.
         */
        fun show(show: Boolean): Builder {
            this.show = show
            return this
        }

        @Throws(DSEnvelopeException::class)
        fun build(): DSTextCustomField {
            // Presence is checked before length: if any field is null or name or value is empty,
            // the missing-field error wins over any length error.
            fieldId?.let { fieldId ->
                name?.let { name ->
                    if (name.isNotEmpty()) {
                        value?.let { value ->
                            if (value.isNotEmpty()) {
                                // Name length is checked first, so when both exceed their limits
                                // only the name error is thrown.
                                if (name.length > Constants.MAX_CUSTOMFIELD_NAME_LENGTH) {
                                    throw DSEnvelopeException(
                                        DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                                        "CustomField's name must not exceed 49 characters in length."
                                    )
                                } else if (value.length > Constants.MAX_CUSTOMFIELD_VALUE_LENGTH) {
                                    throw DSEnvelopeException(
                                        DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                                        " CustomField's value must not exceed 100 characters in length."
                                    )
                                }
                                // required is fixed to false; this builder has no setter for it.
                                return DSTextCustomField(
                                    fieldId,
                                    name,
                                    value,
                                    required = false,
                                    show
                                )
                            }
                        }
                    }
                }
            }
            // Reached for a null fieldId, name or value, or an empty name or value; a fieldId of 0
            // passes.
            throw DSEnvelopeException(
                DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                "fieldId, name, and value are required for textCustomFields"
            )
        }
    }
}
