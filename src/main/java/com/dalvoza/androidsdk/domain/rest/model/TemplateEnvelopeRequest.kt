/*
 * Mutable request model for a template-based envelope; every property is nullable and starts as
 * null, so callers set only the fields they need.
 */
package com.dalvoza.androidsdk.domain.rest.model

import com.dalvoza.esign.model.CustomFields
import com.dalvoza.esign.model.Recipients
import com.dalvoza.esign.model.TemplateRole

class TemplateEnvelopeRequest {


    var templateRoles: List<TemplateRole>? = null

    var customFields: CustomFields? = null
    var status: String? = null
    var sentDateTime: String? = null
    var recipients: Recipients? = null

    var templateId: String? = null
    var emailSubject: String? = null

    /**
     * Nullable, so leaving it unset stays distinct from an explicit false.
     */
    var envelopeIdStamping: Boolean? = null
    var emailBlurb: String? = null
    var envelopeId: String? = null
    var createdDateTime: String? = null
    var brandId: String? = null
}
