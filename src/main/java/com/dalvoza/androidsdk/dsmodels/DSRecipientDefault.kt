package com.dalvoza.androidsdk.dsmodels

/**
 * The details that fill a template recipient, chosen by recipient id or role name.
 */
data class DSRecipientDefault(
    val recipientSelectorType: DSEnvelopeDefaultsUniqueRecipientSelectorType,
    val recipientId: String? = null,
    val recipientRoleName: String? = null,
    val recipientName: String,
    var recipientEmail: String,
    val inPersonSignerName: String? = null,
    var inPersonSignerEmail: String? = null
)
