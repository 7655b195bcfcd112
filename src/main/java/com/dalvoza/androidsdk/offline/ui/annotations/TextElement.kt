/*
 * Stamps a plain text run directly into a page's content stream instead of adding an annotation.
 * setText opens an ElementWriter on the holder's page, writes a Times Roman text block and closes
 * the writer; empty text writes nothing, and any PDF library error is logged and rethrown with a
 * fixed message.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context
import android.text.TextUtils
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.exceptions.DSOfflineSigningException
import com.pdftron.common.PDFNetException
import com.pdftron.pdf.Element
import com.pdftron.pdf.ElementBuilder
import com.pdftron.pdf.ElementWriter
import com.pdftron.pdf.Font

internal class TextElement(val context: Context, private val elementHolder: ElementHolder) {
  @Throws(DSOfflineSigningException::class)
  fun setText(text: String) {

    if (TextUtils.isEmpty(text)) {
      return
    }

    try {
      val builder = ElementBuilder()
      val writer = ElementWriter()
      writer.begin(elementHolder.pdfDoc.getPage(elementHolder.pageNum))

      val textEle = builder.createTextBegin(
        Font.create(
          elementHolder.pdfDoc,
          Font.e_times_roman
        ), FONT_SIZE
      )
      writer.writeElement(textEle)
      // With the 2.0 scale the 6-point font draws at 12 points; for rect.x1 = 100, rect.y2 = 500
      // and tabHeight 20 the run starts at (104, 516).
      val textRun: Element = builder.createTextRun(text)
      // Place the scaled text inside the tab, offset from its left and top edges
      textRun.setTextMatrix(
        SCALE_FACTOR, 0.0, 0.0, SCALE_FACTOR,
        elementHolder.rect.x1 + OFFSET,
        elementHolder.rect.y2 + elementHolder.tabHeight - OFFSET
      )
      writer.writeElement(textRun)
      writer.writeElement(builder.createTextEnd())
      // Closes the block opened by begin, after the text end element.
      writer.end()
    } catch (ex: PDFNetException) {
      DSMLog.e(TAG, ex)
      throw DSOfflineSigningException(ERROR_TEXT_ELEMENT_SET_TEXT)
    }
  }

  companion object {
    const val FONT_SIZE = 6.0
    const val OFFSET = 4
    const val SCALE_FACTOR = 2.0
    val TAG: String = TextElement::class.java.simpleName
    const val ERROR_TEXT_ELEMENT_SET_TEXT = "Error setting text in the document"
  }
}
