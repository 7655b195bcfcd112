/*
 * Holds one template's full definition, covering metadata, recipients, custom fields and
 * documents, mostly as mutable, nullable properties that can be set after construction.
 */
package com.dalvoza.androidsdk.dsmodels

import java.util.Date

/**
 * Only templateId and cacheable have no defaults; pageCount starts at 0, not null.
 */
data class DSTemplateDefinition(
    val templateId: String,
    var name: String? = null,
    var description: String? = null,
    var emailSubject: String? = null,
    var emailBlurb: String? = null,
    var pageCount: Int? = 0,
    var lastModified: Date? = null,
    var uri: String? = null,
    var envelopeId: String? = null,
    var recipients: List<DSTemplateRecipient>? = null,
    var customFields: DSCustomFields? = null,
    var documents: List<DSDocument>? = null,
    val cacheable: DSCacheable,
    var brandId: String? = null,
    var envelopeIdStamping: Boolean? = null
)
