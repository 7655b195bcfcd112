/*
 * Bundles a rectangle, document and page number. tabHeight is declared in the body, so equals
 * ignores it.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

import com.pdftron.pdf.PDFDoc
import com.pdftron.pdf.Rect

internal data class ElementHolder(
    val rect: Rect,
    val pdfDoc: PDFDoc,
    val pageNum: Int
) {
    var tabHeight: Float = 0.0f
}
