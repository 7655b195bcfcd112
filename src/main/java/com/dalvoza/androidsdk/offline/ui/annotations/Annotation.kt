/*
 * Base type for fillable annotations drawn over a PDF page in the PDFTron viewer. The field's data
 * lives in an AnnotationHolder, whose rect and page number drive resizing and redraws. The base
 * class precomputes Android color ints and their ColorPt equivalents for subclasses to paint with.
 * Subclasses supply the underlying Annot, its value, its fill state and their own drawing in
 * renderAnnotation. The base getters return null or false. render refreshes the Annot's
 * appearance, lets the subclass draw, then asks the viewer to redraw that annotation on its page,
 * in that order.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.dalvoza.androidsdk.R
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.exceptions.DSOfflineSigningException
import com.dalvoza.androidsdk.exceptions.DocuSignNotInitializedException
import com.dalvoza.androidsdk.offline.DSMOfflineDelegate
import com.pdftron.common.PDFNetException
import com.pdftron.pdf.Annot
import com.pdftron.pdf.ColorPt
import com.pdftron.pdf.PDFViewCtrl
import com.pdftron.pdf.Rect
import com.pdftron.pdf.utils.Utils

open class Annotation(private val context: Context, val annotationHolder: AnnotationHolder) {

    var focused: Boolean = false
    var error: Boolean = false

    /**
     * These are Android ARGB color ints read once from resources at construction. The ColorPt
     * fields below convert some of them into PDFTron's color form.
     */
    val defaultColor: Int = ContextCompat.getColor(context, R.color.ds_light_yellow)

    val focusedColor: Int = ContextCompat.getColor(context, R.color.colorDocuSignPrimary)

    val errorColor: Int = ContextCompat.getColor(context, R.color.ds_darker_red)

    val requiredColorPt: ColorPt = Utils.color2ColorPt(defaultColor)

    val optionalColorPt: ColorPt = Utils.color2ColorPt(ContextCompat.getColor(context, android.R.color.white))

    val disabledColorPt: ColorPt = Utils.color2ColorPt(ContextCompat.getColor(context, R.color.colorAlmostMediumGrey))

    val focusedColorPt: ColorPt = Utils.color2ColorPt(focusedColor)

    val errorColorPt: ColorPt = Utils.color2ColorPt(errorColor)

    val textColorPt: ColorPt = Utils.color2ColorPt(ContextCompat.getColor(context, android.R.color.black))

    @Throws(DSOfflineSigningException::class, DocuSignNotInitializedException::class)
    fun render(pdfViewCtrl: PDFViewCtrl) {
        // A PDFNetException thrown by the refresh, drawing or update step stops the remaining
        // steps. It is reported here instead of propagating to the caller.
        try {
            val annotation = this.annotation
            // With no Annot, as in the base class default, nothing is refreshed, drawn or updated.
            if (annotation != null) {
                annotation.refreshAppearance()
                renderAnnotation(pdfViewCtrl)
                pdfViewCtrl.update(annotation, annotationHolder.pageNum)
            }
        } catch (e: PDFNetException) {
            val exceptionMessage = e.message
            // A PDFNetException without a message is swallowed with no log and no toast.
            if (exceptionMessage != null) {
                DSMLog.d(TAG, exceptionMessage)
                Toast.makeText(DSMOfflineDelegate.getInstance().applicationContext, exceptionMessage,
                        Toast.LENGTH_LONG).show()
            }
        }
    }

    // Method should be overriden from classes which implement annotation behavior
    open fun renderAnnotation(pdfViewCtrl: PDFViewCtrl) { }

    // Method should be overriden from classes which implement annotation behavior
    open val annotation: Annot?
        get() = null

    @Throws(PDFNetException::class)
    fun setRect(rect: Rect) {
        // The holder's rect is stored even when there is no Annot, so width and height still
        // report the new size.
        annotationHolder.rect = rect
        val annotation = this.annotation
        if (annotation != null) {
            annotation.resize(rect)
        }
    }

    val width: Double
        @Throws(PDFNetException::class)
        get() = annotationHolder.rect.width

    val height: Double
        @Throws(PDFNetException::class)
        get() = annotationHolder.rect.height

    // Method should be overriden from classes which implement annotation behavior
    open val value: String?
        @Throws(DSOfflineSigningException::class, PDFNetException::class)
        get() = null

    // Method should be overriden from classes which implement annotation behavior
    open val isFilled: Boolean
        get() = false

    companion object {
        const val BORDER_HORIZONTAL_RADIUS = 10
        const val BORDER_VERTICAL_RADIUS = 20
        const val BORDER_WIDTH = 2
        const val SIZE = "size"

        const val TEXT_SIZE = 8.0
        private val TAG = Annotation::class.java.simpleName
    }
}
