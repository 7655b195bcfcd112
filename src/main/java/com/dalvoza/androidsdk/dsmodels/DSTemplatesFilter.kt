package com.dalvoza.androidsdk.dsmodels

/**
 * Filters the list of templates (the eSignature REST API's query parameters).
 *
 * @param count the number of templates to return.
 * @param start_position the position of the first template to return.
 * @param folder_ids the ids of the folders to list.
 */
data class DSTemplatesFilter(
    var count: String? = null,
    var start_position: String? = null,
    var folder_ids: List<String>? = null
)
