/*
 * Wraps a PDF free-text annotation that is created on the holder's page during construction and
 * then styled and filled through setText. setText reads the lock, required and font settings from
 * the holder, picks fill, border and text colors from the focused, error and editable states, and
 * writes either the given text or a star mask when concealValue was set beforehand. value,
 * isFilled and isInputValid all read the annotation's stored contents, so a masked field reports
 * its stars. setDisabled flattens only locked fields into the page.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import com.dalvoza.androidsdk.R
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.exceptions.DSOfflineSigningException
import com.dalvoza.androidsdk.util.AnnotationConstants
import com.pdftron.common.PDFNetException
import com.pdftron.pdf.Annot
import com.pdftron.pdf.ColorPt
import com.pdftron.pdf.Page
import com.pdftron.pdf.Rect
import com.pdftron.pdf.annots.FreeText
import com.pdftron.pdf.tools.FreeTextCreate
import com.pdftron.pdf.utils.Utils

internal open class TextAnnotation @Throws(DSOfflineSigningException::class, PDFNetException::class) constructor(
  private val context: Context,
  annotationHolder: AnnotationHolder
) : Annotation(context, annotationHolder) {
  override val annotation: Annot?
    get() = textAnnotation

  private val TAG = TextAnnotation::class.java.simpleName
  /**
   * Assigned only in the init block; a creation failure there surfaces as
   * DSOfflineSigningException instead.
   */
  private var textAnnotation: FreeText
  var fontSize = ANNOTATION_FONT_SIZE
  private val readOnlyTextColorPt: ColorPt = Utils.color2ColorPt(
    ContextCompat.getColor(context, R.color.ds_grey)
  )
  var page: Page? = null

  var editable: Boolean? = null

  var text: String? = null

  @VisibleForTesting
  var concealValue: Boolean? = null
  var maxChars = 0

  override val isFilled: Boolean
    get() {
      val value = value
      return if (value.isNullOrEmpty()) {
        false
      } else {
        // Contents made only of whitespace, such as "  ", count as unfilled because of the trim.
        !TextUtils.isEmpty(textAnnotation.getContents().trim())
      }
    }

  override var value: String?
    @Throws(PDFNetException::class)
    get() = textAnnotation.getContents()
    @Throws(PDFNetException::class)
    set(value) {
      textAnnotation.setContents(value)
    }

  open val isInputValid: Boolean
    /**
     * For example, empty contents or contents of 4001 characters make the input invalid.
     */
    @Throws(PDFNetException::class)
    get() = textAnnotation.isValid &&
        !TextUtils.isEmpty(textAnnotation.getContents()) &&
        textAnnotation.getContents().length <= ANNO_TEXT_VALIDATE_LENGTH

  /**
   * Strips every occurrence of "size" and parses the rest, so "size12" gives 12.0; null gives the
   * default 8.0, and text that still fails to parse, such as "sizeabc", is logged and also gives
   * 8.0.
   */
  private fun getFontSize(fontSize: String?): Double {
    return try {
      fontSize?.replace(ANNO_FONT_SIZE, "")?.toDouble() ?: ANNOTATION_FONT_SIZE
    } catch (exception: Exception) {
      DSMLog.e(TAG, "Exception while retrieving the fontSize for text annotation ${exception.message}")
      ANNOTATION_FONT_SIZE
    }
  }

  @VisibleForTesting
  fun testGetFontSize(fontSize: String?): Double = getFontSize(fontSize)

  @Throws(PDFNetException::class)
  fun setDefaultRect(defaultRect: Rect) {
    FreeTextCreate.putDefaultRect(textAnnotation, defaultRect)
  }

  @Throws(PDFNetException::class)
  fun setText(
    text: String?,
    editable: Boolean?,
    focused: Boolean,
    error: Boolean
  ) {
    this.focused = focused
    this.error = error
    this.text = text
    this.editable = editable
    // Locked holders skip all color styling and only lock the contents.
    val isStamp = annotationHolder.locked
    if (isStamp != true) {
      if (annotationHolder.required) {
        textAnnotation.setColor(requiredColorPt, AnnotationConstants.COLORANT)
      } else {
        textAnnotation.setColor(optionalColorPt, AnnotationConstants.COLORANT)
      }
      if (focused) {
        textAnnotation.setLineColor(focusedColorPt, AnnotationConstants.COLORANT)
      } else {
        textAnnotation.setLineColor(requiredColorPt, AnnotationConstants.COLORANT)
      }
      // Checked after the focus branch so an error border overrides the focused or required border
      // color.
      if (error) {
        textAnnotation.setLineColor(errorColorPt, AnnotationConstants.COLORANT)
      }
    } else {
      // Locked fields keep their contents unchangeable
      textAnnotation.setFlag(Annot.e_locked_contents, true)
    }
    // A null editable is treated like false: the field becomes read-only with grey text.
    if (editable == true) {
      textAnnotation.setFlag(Annot.e_read_only, false)
      textAnnotation.setTextColor(textColorPt, AnnotationConstants.COLORANT)
    } else {
      textAnnotation.setFlag(Annot.e_read_only, true)
      textAnnotation.setTextColor(readOnlyTextColorPt, AnnotationConstants.COLORANT)
    }
    textAnnotation.setFontSize(
      getFontSize(
        annotationHolder.fontSize
      )
    )
    // Reads back the size actually stored on the annotation rather than the parsed value.
    fontSize = textAnnotation.getFontSize()
    // Empty or null text leaves the existing contents untouched; concealValue must be set before
    // this call for masking to apply.
    if (!TextUtils.isEmpty(text)) {
      if (concealValue == true) {
        if (text != null) {
          setPasswordText(text)
        }
      } else {
        textAnnotation.setContents(text)
      }
    }
  }

  @Throws(PDFNetException::class)
  fun setDisabled() {
    val isStamp = annotationHolder.locked
    if (isStamp == true) {
      // Flattening draws the annotation into the page content; the zero border style then removes
      // its outline.
      textAnnotation.flatten(page)
      textAnnotation.setBorderStyle(Annot.BorderStyle(0, 0, 0, 0))
    }
  }

  fun concealValue(concealValue: Boolean?) {
    this.concealValue = concealValue
  }

  // Masks the value with one '*' per character
  @Throws(PDFNetException::class)
  private fun setPasswordText(passwordText: String) {
    val passwordChar = "*"
    val stringBuilder = StringBuilder()
    for (i in 0 until passwordText.length) {
      stringBuilder.append(passwordChar)
    }
    // Goes through the value setter, so the stars replace the stored contents, e.g. "abc" becomes
    // "***".
    value = stringBuilder.toString()
  }

  /**
   * Runs after all property initializers above, so the page assigned here is not reset by the page
   * = null initializer.
   */
  init {
    try {
      textAnnotation = FreeText.create(annotationHolder.pdfDoc, annotationHolder.rect)
      page = annotationHolder.pdfDoc.getPage(annotationHolder.pageNum)
      page?.annotPushBack(textAnnotation)
    } catch (e: PDFNetException) {
      throw DSOfflineSigningException(e.message)
    }
    // Outside the try, so a failure here propagates as PDFNetException rather than being wrapped.
    textAnnotation.setUniqueID(annotationHolder.tabId)
  }
}

/**
 * Text removed from the holder's font size string before it is parsed.
 */
private const val ANNO_FONT_SIZE = "size"
private const val ANNOTATION_FONT_SIZE = 8.0
private const val ANNO_TEXT_VALIDATE_LENGTH = 4000
