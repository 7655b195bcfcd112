/*
 * Finds every occurrence of an anchor string, literal or regular expression, in a PDF and returns
 * one bounding rectangle per highlight quad, tagged with its page index and page height. The
 * document stays locked while TextSearch runs, and each match's highlights are walked page by page
 * with every quad reduced to its axis-aligned box.
 */
package com.dalvoza.androidsdk.offline.util

import com.pdftron.common.PDFNetException
import com.pdftron.pdf.PDFDoc
import com.pdftron.pdf.Page
import com.pdftron.pdf.Rect
import com.pdftron.pdf.TextSearch
import kotlin.math.max
import kotlin.math.min

internal object PdfUtils {

    /**
     * Carries each rect with the index and height of the page the match was found on.
     */
    data class AnchorTabRect(val rect: Rect, val pageNumber: Int, val pageHeight: Float)

    /**
     * Find list of Rects on the Pdf wherever the positively associated characters are found.
     */
    @Throws(PDFNetException::class)
    fun getAnchorTabRects(pdfDoc: PDFDoc, anchorString: String, isRegexp: Boolean?): List<AnchorTabRect> {
        pdfDoc.lock()
        val textSearch = TextSearch()
        // Search mode flags
        val mode = if (isRegexp == true) 39 else 36

        textSearch.mode = mode
        textSearch.setPattern(anchorString)
        textSearch.begin(pdfDoc, anchorString, mode, -1, -1)

        val listAnchorTabRect = mutableListOf<AnchorTabRect>()
        /**
         * Loops until run reports code 0, and any other code that is not a match simply runs the
         * search again.
         */
        while (true) {
            val result = textSearch.run()
            // 2: a match was found
            if (result.code == 2) {
                val hlts = result.highlights
                hlts.begin(pdfDoc)

                // process text highlights
                while (hlts.hasNext()) {
                    val page: Page = pdfDoc.getPage(hlts.currentPageNumber)
                    val quads = hlts.currentQuads

                    // it's a match with multiple quads
                    val qi = 0
                    // Each quad is 8 values, four x,y corner pairs with x at even offsets, so 16
                    // values give 2 rects.
                    val quadsSize = quads.size / 8
                    for (i in 0 until quadsSize) {
                        val position = qi + i * 8 // 8 elements/coords in quad
                        val minX = min(quads[position], quads[position + 2]).let { it1 ->
                            min(it1, quads[position + 4])
                        }.let { it2 -> min(it2, quads[position + 6]) }
                        val maxX = max(
                            max(max(quads[position], quads[position + 2]), quads[position + 4]),
                            quads[position + 6]
                        )
                        val maxY = max(quads[position + 1], quads[position + 3]).let { it1 ->
                            max(it1, quads[position + 5])
                        }
                            .let { it2 -> max(it2, quads[position + 7]) }
                        val minY =
                            min(min(min(quads[position + 1], quads[position + 3]), quads[position + 5]), quads[position + 7])
                        // Passes maxY as the second coordinate and minY as the fourth, so the
                        // rect's y1 is the top edge in PDF space, where y grows upward.
                        val rect = Rect(minX, maxY, maxX, minY)
                        listAnchorTabRect.add(AnchorTabRect(rect, page.index, page.pageHeight.toFloat()))
                    }
                    hlts.next()
                }

                // The highlights object is released after each match is processed.
                hlts.destroy()
            }

            // 0: the search is done
            if (result.code == 0) {
                break
            }
        }

        textSearch.destroy()

        pdfDoc.unlock()
        return listAnchorTabRect
    }
}
