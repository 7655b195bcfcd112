package com.dalvoza.androidsdk.core.util

/**
 * Size, page count and location of a document file.
 */
data class DSMDocumentInfo(
    var size: Long,
    var pages: Int,
    var uri: String
)
