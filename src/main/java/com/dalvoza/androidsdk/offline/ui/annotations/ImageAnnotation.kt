/*
 * Places an image on a PDF page as a rubber stamp annotation and draws a chosen bitmap as the
 * stamp's appearance. The constructor creates the stamp at the holder's rectangle and adds it to
 * the holder's page. setImage turns a bitmap, with a colored border unless one is suppressed, into
 * a PDF Image. renderAnnotation then writes that Image into a new appearance stream, so setImage
 * must run before renderAnnotation. A separate copy of the original bitmap becomes the string
 * value, and the externally set signed flag drives isFilled.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context
import android.graphics.Bitmap

import androidx.annotation.VisibleForTesting

import com.dalvoza.androidsdk.exceptions.DSOfflineSigningException
import com.dalvoza.androidsdk.offline.util.ImageUtils
import com.dalvoza.androidsdk.offline.util.OfflineUtils
import com.pdftron.common.PDFNetException
import com.pdftron.pdf.Annot
import com.pdftron.pdf.ElementBuilder
import com.pdftron.pdf.ElementWriter
import com.pdftron.pdf.Image
import com.pdftron.pdf.PDFViewCtrl
import com.pdftron.pdf.annots.RubberStamp

/**
 * Annotation that is responsible for rendering images in the document.
 * @param context Context
 * @param annotationHolder annotation holder
 */
internal open class ImageAnnotation(context: Context, annotationHolder: AnnotationHolder) : Annotation(context, annotationHolder) {

    /**
     * Created once in init and returned as the annotation.
     */
    private val imageAnnotation: RubberStamp
    /**
     * Built by setImage; renderAnnotation throws while it is still null.
     */
    private var pdfImage: Image? = null
    /**
     * Bitmap from the last setImage call, with the border added when one was drawn.
     */
    private var imageBitmap: Bitmap? = null
    /**
     * A mutable copy owned by this class, recycled when replaced; value serializes it.
     */
    private var originalBitmap: Bitmap? = null
    /**
     * Set from outside; isFilled returns it.
     */
    var signed: Boolean = false

    /**
     * overridden method from [Annotation].
     * Returns the annotation.
     */
    override val annotation: Annot?
        get() = imageAnnotation

    init {
        try {
            // Creating the stamp can throw PDFNetException. The stamp is added to the page only
            // when getPage returns a page.
            imageAnnotation = RubberStamp.create(annotationHolder.pdfDoc, annotationHolder.rect)
            val page = annotationHolder.pdfDoc.getPage(annotationHolder.pageNum)
            page?.annotPushBack(imageAnnotation)
        } catch (e: PDFNetException) {
            // imageAnnotation is a val, so a failure here aborts construction.
            throw DSOfflineSigningException(e.message)
        }

        // Ties the stamp to the holder's tabId.
        imageAnnotation.setUniqueID(annotationHolder.tabId)
    }

    /**
     * Sets image bitmap
     * @param bitmap bitmap
     * @param focused is focused
     * @param error is error
     */
    fun setImage(bitmap: Bitmap, focused: Boolean, error: Boolean) {
        // Stored so that later callers, such as RadioButtonAnnotation, can redraw with the same
        // state.
        this.focused = focused
        this.error = error
        var color = defaultColor
        if (focused) {
            color = focusedColor
            annotationHolder.removeFocusOnOptionalAnnotation = false
        }
        // error is checked last, so it overrides focus: focused=true and error=true gives
        // errorColor.
        if (error) {
            color = errorColor
        }
        // No border is added when focus removal is requested, or when the field is required and the color is the default one
        imageBitmap = if (annotationHolder.removeFocusOnOptionalAnnotation || color == defaultColor && annotationHolder.required) {
            bitmap
        } else {
            // Example: not required, not focused, no error and no focus removal gives a
            // BORDER_SIZE (5) border in defaultColor.
            OfflineUtils.setBorder(bitmap, color, BORDER_SIZE)
        }
        if (imageBitmap != null) {
            try {
                // A recycled bitmap is skipped, and pdfImage keeps whatever it held before.
                if (!imageBitmap!!.isRecycled()) {
                    pdfImage = Image.create(annotationHolder.pdfDoc, imageBitmap)
                }
            } catch (e: Exception) {
                throw DSOfflineSigningException(
                    "Failed to create image + " + e.message
                )
            }
        } else {
            // Reached when setBorder returns null.
            throw DSOfflineSigningException(ERROR_OFFLINE_SIGNING_BORDER_BITMAP_CREATE_FAILED)
        }
    }

    /**
     * Returns the original bitmap
     */
    val originalImage: Bitmap?
        get() = originalBitmap

    /**
     * Set original bitmap
     * @param bitmap bitmap
     */
    fun setOriginalImage(bitmap: Bitmap) {
        // Frees the previous copy before taking a new one. The caller's bitmap is copied and left
        // untouched.
        originalBitmap?.recycle()
        originalBitmap = null
        originalBitmap = bitmap.copy(bitmap.getConfig(), true)
    }

    /**
     * Returns image bitmap
     */
    val image: Bitmap?
        get() = imageBitmap

    /**
     * Renders annotation
     * @param pdfViewCtrl PDFViewCtrl
     */
    override fun renderAnnotation(pdfViewCtrl: PDFViewCtrl) {
        // Precondition: setImage must have produced a PDF image.
        if (pdfImage == null) {
            throw DSOfflineSigningException(
                ERROR_OFFLINE_SIGNING_IMAGE_ANNOTATION_IMAGE_NULL
            )
        }
        try {
            val writer = ElementWriter()
            val builder = ElementBuilder()
            writer.begin(annotationHolder.pdfDoc.sdfDoc, false)
            // The image sits at the origin of the new stream and is scaled to the rectangle's
            // width and height, so it fills the stamp.
            val element = builder.createImage(
                pdfImage, 0.0, 0.0,
                annotationHolder.rect.width,
                annotationHolder.rect.height
            )
            writer.writePlacedElement(element)
            val bbox = element.bBox
            val obj = writer.end()
            // The stream's BBox is the placed image's bounds. For a 100x50 rectangle this is 0,0
            // to 100,50.
            obj.putRect(
                "BBox", bbox.x1, bbox.y1, bbox.x2,
                bbox.y2
            )
            // The document is write-locked only while the appearance is replaced.
            pdfViewCtrl.docLock(true)
            imageAnnotation.appearance = obj
            pdfViewCtrl.docUnlock()
        } catch (e: Exception) {
            // Any failure is rethrown as DSOfflineSigningException, with the cause's message
            // appended.
            throw DSOfflineSigningException(
                "Failed to render image + " + e.message
            )
        }
    }

    /**
     * Returns whether the annotation is filled
     */
    override val isFilled: Boolean
        get() = signed

    /**
     * The original bitmap as a string from ImageUtils.bitmapToString, or null when
     * setOriginalImage was never called.
     */
    override val value: String?
        get() {
            originalBitmap?.let {
                return ImageUtils.bitmapToString(it)
            }
            return null
        }

    /**
     * Returns the PDF image created from the bitmap
     */
    @get:VisibleForTesting
    val imageWithinBitmap: Image?
        get() = pdfImage

    /**
     * Returns the default image for the annotation
     */
    open fun getDefaultImage(): Bitmap? {
        // No default image here; subclasses return a drawable based on whether the field is
        // required.
        return null
    }

    companion object {
        const val BORDER_SIZE = 5
        const val ERROR_OFFLINE_SIGNING_BORDER_BITMAP_CREATE_FAILED = "Failed to create border bitmap"
        const val ERROR_OFFLINE_SIGNING_IMAGE_ANNOTATION_IMAGE_RENDER_FAILED = "Failed to render image"
        const val ERROR_OFFLINE_SIGNING_IMAGE_ANNOTATION_IMAGE_NULL = "Image is not set"
        const val ERROR_OFFLINE_SIGNING_IMAGE_ANNOTATION_IMAGE_CREATE_FAILED = "Failed to create image"
    }
}
