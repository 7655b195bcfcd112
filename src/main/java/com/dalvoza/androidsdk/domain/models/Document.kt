package com.dalvoza.androidsdk.domain.models

import com.dalvoza.androidsdk.core.util.Generated
import java.io.InputStream

/**
 * Domain Model class for a Document
 *
 * @property name        name of the document.
 * @property pages       page count of the document.
 * @property size        size of the document.
 * @property type        type of the document.
 * @property byteStream  [InputStream] document bytes.
 * @property uri         URI to locate the document.
 */
@Generated
data class Document(
    val templateId: String,
    val accountId: String,
    val documentId: String,
    val name: String,
    val pages: Int,
    val order: Int,
    val byteStream: InputStream?,
    val size: Long?,
    val type: String?,
    var uri: String?
)
