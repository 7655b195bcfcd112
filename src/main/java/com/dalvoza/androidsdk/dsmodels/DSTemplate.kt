package com.dalvoza.androidsdk.dsmodels

/**
 * Presents the template for listing purposes.
 */
data class DSTemplate(
    val templateId: String,
    val templateName: String?,
    val documentUri: String?,
)
