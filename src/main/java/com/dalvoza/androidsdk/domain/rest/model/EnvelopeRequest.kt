package com.dalvoza.androidsdk.domain.rest.model

import com.dalvoza.esign.model.CustomFields
import com.dalvoza.esign.model.EnvelopeDocument
import com.dalvoza.esign.model.Recipients

/**
 * Object should be sent to api with these fields filled, so that we can create an envelope.
 */
class EnvelopeRequest {

    /**
     * Every field starts null, and callers fill what is needed before the request is serialized as
     * the envelope part.
     */
    var brandId: String? = null
    var createdDateTime: String? = null
    var customFields: CustomFields? = null
    var documents: List<EnvelopeDocument>? = null
    var emailBlurb: String? = null
    var emailSubject: String? = null
    var envelopeId: String? = null
    var envelopeIdStamping: Boolean? = null
    var recipients: Recipients? = null
    var sentDateTime: String? = null
    var status: String? = null
    var transactionId: String? = null
}
