/*
 * Wraps a PDF combo box widget that is created on the holder's rectangle, pushed onto its page and
 * tagged with the holder's tab id. setOptions styles the border and background, loads the option
 * texts into the widget and keeps the full option objects. getSelectedOption maps the widget's
 * selected text back to that stored list and falls back to a default option. Every PDFNetException
 * raised by these steps is rethrown as DSOfflineSigningException.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context

import com.dalvoza.androidsdk.exceptions.DSOfflineSigningException
import com.dalvoza.androidsdk.util.AnnotationConstants
import com.pdftron.common.PDFNetException
import com.pdftron.pdf.Annot
import com.pdftron.pdf.PDFViewCtrl
import com.pdftron.pdf.annots.ComboBoxWidget

internal class DropDownAnnotation(
    private val context: Context,
    annotationHolder: AnnotationHolder
) : Annotation(context, annotationHolder) {

    private lateinit var dropDownAnnotation: ComboBoxWidget

    /**
     * Full options kept beside the widget, which holds only their text. This stays null until
     * setOptions succeeds, so no option can be found before then.
     */
    var options: List<DropDownOption>? = null

    init {
        try {
            dropDownAnnotation = ComboBoxWidget.create(
                annotationHolder.pdfDoc,
                annotationHolder.rect
            )
            val page = annotationHolder.pdfDoc.getPage(annotationHolder.pageNum)
            // If the page lookup yields null, the widget is created but never added to a page.
            page?.annotPushBack(dropDownAnnotation)
        } catch (e: PDFNetException) {
            throw DSOfflineSigningException(e.message)
        }
        // Set unique id
        dropDownAnnotation.uniqueID = annotationHolder.tabId
    }

    override val annotation: Annot? get() = dropDownAnnotation

    fun setOptions(options: List<DropDownOption>, isFocused: Boolean, isError: Boolean) {
        focused = isFocused
        error = isError
        try {
            if (isFocused) {
                // Change border for focused state
                dropDownAnnotation.setBorderColor(focusedColorPt, AnnotationConstants.COLORANT)
            } else {
                // Change border for required state
                dropDownAnnotation.setBorderColor(requiredColorPt, AnnotationConstants.COLORANT)
            }
            // This check runs after the focus branch, so the error border overrides both the
            // focused and the required border.
            if (isError) {
                // Change border for error state
                dropDownAnnotation.setBorderColor(errorColorPt, AnnotationConstants.COLORANT)
            }
            // Background color can only be optional or required
            dropDownAnnotation.setBackgroundColor(requiredColorPt, AnnotationConstants.COLORANT)

            dropDownAnnotation.setBorderStyle(
                Annot.BorderStyle(0, 2, 10, 20)
            )

            dropDownAnnotation.setFontSize(8.0)

            // Set options
            val optionsList = options.map { it.text }.toTypedArray()
            // When the widget has no options yet they are added. Otherwise the old list is
            // replaced, so repeated calls do not add to it.
            if (dropDownAnnotation.options == null || dropDownAnnotation.options.isEmpty()) {
                dropDownAnnotation.addOptions(optionsList)
            } else {
                dropDownAnnotation.replaceOptions(optionsList)
            }

            // Erase the appearance stream dictionary (AP) from the annotation
            dropDownAnnotation.sdfObj.erase("AP")

            // Stored last, so a PDF failure above keeps the previous list.
            this.options = options
        } catch (e: PDFNetException) {
            throw DSOfflineSigningException(e.message)
        }
    }

    fun getSelectedOption(): DropDownOption? {
        return try {
            // Matches by text, so duplicate texts resolve to the first match. For options A, B, B
            // with "B" selected, the first B is returned.
            val selectedOptions = options?.filter { it.text == dropDownAnnotation.selectedOption }
            when {
                !selectedOptions.isNullOrEmpty() -> selectedOptions[0]
                else -> {
                    // With no match, the first option flagged as default is returned, or null if
                    // none is flagged.
                    val defaultOptions = options?.filter { it.isDefaultOption }
                    if (!defaultOptions.isNullOrEmpty()) {
                        defaultOptions[0]
                    } else {
                        null
                    }
                }
            }
        } catch (e: PDFNetException) {
            throw DSOfflineSigningException(e.message)
        }
    }

    fun setSelectedOption(option: DropDownOption) {
        try {
            // Only the text is written, which is what getSelectedOption matches on.
            dropDownAnnotation.selectedOption = option.text
        } catch (e: PDFNetException) {
            throw DSOfflineSigningException(e.message)
        }
    }

    override fun renderAnnotation(pdfViewCtrl: PDFViewCtrl) {
        try {
            // Sets the background from the required flag, replacing the required colour that
            // setOptions always applies.
            if (annotationHolder.required) {
                dropDownAnnotation.setBackgroundColor(requiredColorPt, AnnotationConstants.COLORANT)
            } else {
                dropDownAnnotation.setBackgroundColor(optionalColorPt, AnnotationConstants.COLORANT)
            }
        } catch (e: PDFNetException) {
            throw DSOfflineSigningException(e.message)
        }
    }

    /**
     * True even with nothing selected when a default option exists.
     */
    override val isFilled: Boolean get() = getSelectedOption() != null

    override val value: String? get() = getSelectedOption()?.text

    data class DropDownOption(
        val text: String,
        val value: String,
        val isDefaultOption: Boolean
    )
}
