package com.dalvoza.androidsdk.dsmodels

/**
 * A page of the account's templates.
 *
 * @param templates the templates of this page.
 * @param totalTemplates the number of templates in this page.
 * @param totalTemplateSet the number of templates that match the filter.
 */
data class DSTemplates(
    val templates: List<DSTemplate>,
    val totalTemplates: Int,
    val totalTemplateSet: Int
)
