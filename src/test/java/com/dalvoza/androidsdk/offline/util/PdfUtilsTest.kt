/*
 * Checks PdfUtils.getAnchorTabRects, which finds anchor text in a PDFTron document and reports
 * each hit's page, page height and rect, in both literal and regular-expression mode. Each test
 * builds the same two-page PDF with PDFBox and reads it back as a PDFDoc.
 */
package com.dalvoza.androidsdk.offline.util

import com.pdftron.pdf.PDFDoc
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class PdfUtilsTest {

    // page 1: letter without the anchor; page 2: A4 with "/sn1/" written at (100, 700)
    private fun document(): PDFDoc {
        val bytes = ByteArrayOutputStream()
        PDDocument().use { document ->
            document.addPage(PDPage(PDRectangle.LETTER))
            val page = PDPage(PDRectangle.A4)
            document.addPage(page)
            PDPageContentStream(document, page).use {
                it.beginText()
                it.setFont(PDType1Font.HELVETICA, 12f)
                it.newLineAtOffset(100f, 700f)
                it.showText("Sign here /sn1/ please")
                it.endText()
            }
            document.save(bytes)
        }
        return PDFDoc(bytes.toByteArray().inputStream())
    }

    @Test
    fun anchorStringIsFoundWhereItIsWritten() {
        // The third argument false makes the anchor literal text.
        val rects = PdfUtils.getAnchorTabRects(document(), "/sn1/", false)
        assertEquals(1, rects.size)
        val anchor = rects[0]
        assertEquals(2, anchor.pageNumber)
        // pageHeight is the height of the page holding the hit, here A4, not the Letter first
        // page.
        assertEquals(PDRectangle.A4.height, anchor.pageHeight)
        // after "Sign here " on the baseline at y = 700, y1 the top edge
        assertTrue(anchor.rect.x1 > 100 && anchor.rect.x2 > anchor.rect.x1)
        // The baseline is at y 700. The hit's lower edge y2 is at most half a point above it, and
        // its upper edge y1 lies above y2.
        assertTrue(anchor.rect.y2 <= 700.5 && anchor.rect.y1 > anchor.rect.y2)
    }

    @Test
    fun regularExpressionAnchorsMatchEachOccurrence() {
        // As a pattern, /sn[0-9]/ matches /sn1/ once; as literal text it appears nowhere in the
        // document.
        assertEquals(1, PdfUtils.getAnchorTabRects(document(), "/sn[0-9]/", true).size)
        assertTrue(PdfUtils.getAnchorTabRects(document(), "/sn[0-9]/", false).isEmpty())
    }
}
