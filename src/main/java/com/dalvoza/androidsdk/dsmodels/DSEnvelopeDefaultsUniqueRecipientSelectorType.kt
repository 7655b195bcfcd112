package com.dalvoza.androidsdk.dsmodels

/**
 * Determines how recipient defaults are selected if multiple behaviors are specified.
 */
enum class DSEnvelopeDefaultsUniqueRecipientSelectorType {
    /**
     * Recipient defaults are matched either by role name or by recipient ID.
     */
    ROLE_NAME, RECIPIENT_ID;

    companion object {
        val values: Array<DSRecipientType> = DSRecipientType.values()
    }
}
