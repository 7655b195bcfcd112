/*
 * Draws a bitmap straight into a page's content stream rather than as an annotation. The page,
 * document and rectangle come from the ElementHolder. Each setImage call opens a writer on the
 * page, places the image and closes the writer.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context
import android.graphics.Bitmap

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.exceptions.DSOfflineSigningException
import com.pdftron.common.PDFNetException
import com.pdftron.pdf.ElementBuilder
import com.pdftron.pdf.ElementWriter
import com.pdftron.pdf.Image

/**
 * Element to render images
 * @param context Context
 * @param elementHolder element holder
 */
internal class ImageElement(val context: Context, private val elementHolder: ElementHolder) {

    /**
     * This method is used to render an Image
     * @param bitmap to be rendered
     */
    fun setImage(bitmap: Bitmap) {
        try {
            val builder = ElementBuilder()
            val writer = ElementWriter()
            val page = elementHolder.pdfDoc.getPage(elementHolder.pageNum)
            // The writer targets the holder's page, so the image becomes part of the page content.
            writer.begin(page)
            val image = Image.create(elementHolder.pdfDoc, bitmap)
            // A null image writes nothing, but the writer is still ended.
            if (image != null) {
                // The image's origin is the rectangle's x1 and y2, and it is sized to the
                // rectangle's width and height.
                val element = builder.createImage(
                    image, elementHolder.rect.x1, elementHolder.rect.y2, elementHolder.rect.width, elementHolder.rect.height
                )
                writer.writePlacedElement(element)
            }
            writer.end()
        } catch (e: PDFNetException) {
            // The PDFNet cause is logged, and callers receive only the fixed message.
            DSMLog.e(TAG, e)
            throw DSOfflineSigningException(
                ERROR_IMAGE_ELEMENT_SET_IMAGE
            )
        }
    }

    companion object {
        val TAG = ImageElement::class.java.simpleName
        const val ERROR_IMAGE_ELEMENT_SET_IMAGE = "Error setting image in the document"
    }
}
