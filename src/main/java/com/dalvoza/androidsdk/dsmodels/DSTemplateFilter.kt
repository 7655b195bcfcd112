package com.dalvoza.androidsdk.dsmodels

/**
 * Template filter for advanced use of template lists.
 */
data class DSTemplateFilter(
    val includeDocuments: Boolean,
    val includeTabs: Boolean,
    val includePowerForms: Boolean = false,
    val includeTemplateFavoriteStatus: Boolean = false,
)
