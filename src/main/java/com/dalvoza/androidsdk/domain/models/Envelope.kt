/*
 * Holds one envelope's data as a single value: the id and status are required, and every other
 * field may be null, with date-times kept as unparsed strings.
 */
package com.dalvoza.androidsdk.domain.models

import com.dalvoza.androidsdk.dsmodels.DSCustomFields
import com.dalvoza.androidsdk.dsmodels.DSDocument
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.util.EnvelopeStatus

/**
 * Only recipients, customFields and envelopeIdStamping are var, so they can be replaced after
 * construction; equals and hashCode then read their current values.
 */
data class Envelope(
    val envelopeId: String,
    val status: EnvelopeStatus,
    val emailBlurb: String?,
    val emailSubject: String?,
    val is21CFRPart11: String?,
    val senderName: String?,
    val senderEmail: String?,
    val senderUserId: String?,
    val signerCanSignOnMobile: Boolean?,
    val brandId: String?,
    val createdDateTime: String?,
    val initialSentDateTime: String?,
    val completedDateTime: String?,
    val lastModifiedDateTime: String?,
    val voidedDateTime: String?,
    val voidReason: String?,
    val documentsUri: String?,
    val documents: List<DSDocument>?,
    var recipients: List<DSEnvelopeRecipient>?,
    var customFields: DSCustomFields?,
    var envelopeIdStamping: Boolean?
)
