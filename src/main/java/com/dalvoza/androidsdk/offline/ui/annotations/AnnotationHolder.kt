package com.dalvoza.androidsdk.offline.ui.annotations

import com.pdftron.pdf.PDFDoc
import com.pdftron.pdf.PDFViewCtrl
import com.pdftron.pdf.Rect

/**
 * The internal constructor means only code in this module can create holders. As a data class,
 * equality and hashCode cover every constructor property, including the mutable ones, so changing
 * rect, required or locked after storing a holder in a hash-based collection breaks lookup.
 */
data class AnnotationHolder internal constructor (
    val tabId: String,
    val pageNum: Int,
    var required: Boolean,
    val annotationType: AnnotationType,
    val pdfDoc: PDFDoc,
    var rect: Rect,
    var pdfViewCtrl: PDFViewCtrl,
    var locked: Boolean? = null,
    internal var radioButtonGroup: RadioButtonGroup? = null,

    /*
     * Maximum number of characters for text input
     */
    var textCharacterLimit: Int? = null,

    var isFixedWidth: Boolean? = null,

    var fontSize: String? = null,

    /*
     * Whether focus should be removed from this optional annotation
     */
    var removeFocusOnOptionalAnnotation: Boolean = false,

    /*
     * Indicates whether this annotation holds a default value.
     */
    var isDefault: Boolean = false,

    /**
     * Height of the Tab
     */
    var tabHeight: Float? = null,
    /**
     * GroupName that this tab belongs to
     * Can be null
     */
    var tabGroupLabel: String? = null,
    /**
     * Actual label / name of this tab.
     */
    var tabLabel: String? = null,
    /**
     * Specify whether the tab should be displayed on the document
     */
    var show: Boolean = true,
    /**
     * Groupname of this tab
     * Can be null
     */
    var groupName: String? = null,
    /**
     * Whether the field needs to concealed / masked
     */
    var concealValueOnDocument: Boolean? = null
)
