/*
 * Turns a DSTab's position and size into a PDF page rectangle, supplies default and minimum tab
 * sizes, maps tab types to annotation types, formats the signing date and limits how much text an
 * editor accepts for a text annotation. getPageRect relies on getTabWidth and getTabHeight, which
 * use the tab's stored size or fall back to the getDefault sizes, then raise it to the minimums,
 * and it writes the chosen size back onto the tab. setTextAnnotationFilters applies a known
 * character limit at once; otherwise it defers the work to a layout listener held in a shared
 * field. The type map is filled once, when the object is first initialized.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.view.ViewTreeObserver
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.offline.util.OfflineUtils
import com.pdftron.common.PDFNetException
import com.pdftron.pdf.PDFDoc
import com.pdftron.pdf.Rect
import com.pdftron.pdf.tools.ToolManager
import com.pdftron.pdf.widget.AutoScrollEditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Utility object for tab geometry, annotation type mapping and text input limits.
 */
object AnnotationUtils {
    const val MIN_TAB_WIDTH = 25.0f
    const val MIN_TAB_HEIGHT = 11.0f
    /**
     * Serves three roles: the height floor for checkboxes, the default width of checkbox and radio
     * tabs, and the default height of date-signed, checkbox and radio tabs.
     */
    const val MIN_CHECK_BOX_TAB_HEIGHT = 25.0f
    /**
     * Margin kept clear of the crop box's right edge for text tabs and of the screen's right edge
     * for auto-growing single-line text.
     */
    const val BOX_OFFSET = 10

    /**
     * Holds the listener most recently created by setTextAnnotationFilters; each call with an
     * unknown character limit replaces it.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Maps each supported [DSTabType] to its [AnnotationType].
     */
    private val annotationTypeMap: HashMap<DSTabType, AnnotationType> = HashMap()

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * below annotationTypeMap or the map would still be null when it is filled.
     */
    init {
        initAnnotationTypeMap()
    }

    /**
     * Tab y is measured down from the page top, while PDF y runs up from the bottom. Example: page
     * height 792, tab at (100, 50), zero crop origin, TEXT with no stored size gives Rect(100,
     * 742, 184, 723). Returns null when pageNumber is null or the page is not found.
     */
    @Throws(PDFNetException::class)
    fun getPageRect(tab: DSTab, pdfDoc: PDFDoc, pageNumber: Int?): Rect? {
        pageNumber?.let {
            pdfDoc.getPage(it)?.let { page ->
                val pageHeight = page.pageHeight
                var x1 = tab.xPosition ?: 0
                val yPos = tab.yPosition ?: 0
                var y1 = pageHeight - yPos
                val cropBox = page.cropBox
                // Only a positive crop box origin shifts the tab; zero or negative origins leave
                // the position unchanged.
                if (cropBox.x1 > 0) {
                    x1 += cropBox.x1.toInt()
                }
                if (cropBox.y1 > 0) {
                    y1 += cropBox.y1
                }
                val tabWidth = getTabWidth(tab)
                val tabHeight = getTabHeight(tab)

                // for text annotation, prevent rect location x2 exceed crop box
                val x2 = if (tab.type == DSTabType.TEXT)
                    // Example: crop x2 612, x1 560, width 84 gives min(602, 644) = 602, so the
                    // rectangle is shortened rather than moved.
                    Math.min(cropBox.x2 - BOX_OFFSET,
                            x1.toDouble() + tabWidth) else x1.toDouble() + tabWidth

                val rect = Rect(x1.toDouble(), y1, x2, y1 - tabHeight)
                // Mutates the caller's tab, so later size lookups return these clamped values
                // instead of defaults.
                tab.width = tabWidth
                tab.height = tabHeight

                return rect
            }
        }

        return null
    }

    /**
     * Returns null for any tab type without an entry in the map.
     */
    fun getAnnotationType(tabType: DSTabType): AnnotationType? = annotationTypeMap[tabType]

    private fun initAnnotationTypeMap() {
        annotationTypeMap[DSTabType.SIGNATURE] = AnnotationType.SIGNATURE
        annotationTypeMap[DSTabType.INITIALS] = AnnotationType.INITIALS
        annotationTypeMap[DSTabType.FIRST_NAME] = AnnotationType.FIRST_NAME
        annotationTypeMap[DSTabType.LAST_NAME] = AnnotationType.LAST_NAME
        annotationTypeMap[DSTabType.DATE_SIGNED] = AnnotationType.DATE_SIGNED
        annotationTypeMap[DSTabType.EMAIL_ADDRESS] = AnnotationType.EMAIL_ADDRESS
        annotationTypeMap[DSTabType.TEXT] = AnnotationType.TEXT
        annotationTypeMap[DSTabType.FULL_NAME] = AnnotationType.FULL_NAME
        annotationTypeMap[DSTabType.COMPANY] = AnnotationType.COMPANY
        annotationTypeMap[DSTabType.TITLE] = AnnotationType.TITLE
        annotationTypeMap[DSTabType.CHECKBOX] = AnnotationType.CHECKBOX
        // Names differ for two entries: LIST becomes DROP_DOWN and RADIO becomes RADIO_BUTTON.
        annotationTypeMap[DSTabType.LIST] = AnnotationType.DROP_DOWN
        annotationTypeMap[DSTabType.RADIO] = AnnotationType.RADIO_BUTTON
    }

    /**
     * Returns the default width of a tab.
     *
     *
     * Signature and initials widths are scaled by the tab's scale value when it is set;
     * other field types use a fixed default width.
     *
     * @param tab - DSTab object
     * @return float - width which will not be lower than MIN_TAB_WIDTH
     */
    internal fun getDefaultTabWidth(tab: DSTab): Float {
        // Types not listed keep 0 and so end up at MIN_TAB_WIDTH.
        var width = 0.0f
        when (tab.type) {
            DSTabType.TEXT,
            DSTabType.FIRST_NAME,
            DSTabType.LAST_NAME,
            DSTabType.FULL_NAME,
            DSTabType.EMAIL_ADDRESS,
            DSTabType.COMPANY,
            DSTabType.TITLE,
            DSTabType.LIST -> width = 84.0f
            DSTabType.DATE_SIGNED -> width = 260.0f
            DSTabType.CHECKBOX,
            DSTabType.RADIO -> width = MIN_CHECK_BOX_TAB_HEIGHT
            DSTabType.INITIALS -> {
                val scaleValue = tab.scaleValue
                // A null or zero scale means unscaled; example: scale 0.5 gives 17.5, which the
                // floor below raises to 25.
                width = if (scaleValue != null && scaleValue.toFloat() != 0.0f) 35.toFloat() * scaleValue.toFloat() else 35.toFloat()
            }
            DSTabType.SIGNATURE -> {
                val scaleValue = tab.scaleValue
                width = if (scaleValue != null && scaleValue.toFloat() != 0.0f) 52.toFloat() * scaleValue.toFloat() else 52.toFloat()
            }
            else -> {
            }
        }

        return if (width < MIN_TAB_WIDTH) MIN_TAB_WIDTH else width
    }

    /**
     * Returns the default height of a tab.
     *
     *
     * Signature and initials heights are scaled by the tab's scale value when it is set;
     * other field types use a fixed default height.
     *
     * @param tab - DSTab object
     * @return float - height which will not be lower than MIN_TAB_HEIGHT
     */
    internal fun getDefaultTabHeight(tab: DSTab): Float {
        // Types not listed keep 0 and end up at the minimum height.
        var height = 0.0f
        when (tab.type) {
            DSTabType.TEXT,
            DSTabType.FIRST_NAME,
            DSTabType.LAST_NAME,
            DSTabType.FULL_NAME,
            DSTabType.EMAIL_ADDRESS,
            DSTabType.COMPANY,
            DSTabType.TITLE,
            DSTabType.LIST -> height = 19.0f
            DSTabType.DATE_SIGNED,
            DSTabType.CHECKBOX,
            DSTabType.RADIO -> height = MIN_CHECK_BOX_TAB_HEIGHT
            DSTabType.INITIALS -> {
                val scaleValue = tab.scaleValue
                height = if (scaleValue != null && scaleValue.toFloat() != 0.0f) 38
                        .toFloat() * scaleValue.toFloat() else 38
                        .toFloat()
            }
            DSTabType.SIGNATURE -> {
                val scaleValue = tab.scaleValue
                height = if (scaleValue != null && scaleValue.toFloat() != 0.0f) 35
                        .toFloat() * scaleValue.toFloat() else 35
                        .toFloat()
            }
            else -> {
            }
        }
        // Only CHECKBOX gets the 25 floor; RADIO uses the 11 floor, though its default is already
        // 25.
        val minHeight = if (tab.type === DSTabType.CHECKBOX) MIN_CHECK_BOX_TAB_HEIGHT else MIN_TAB_HEIGHT
        return if (height < minHeight) minHeight else height
    }

    /**
     * The default is already clamped, but a stored width can be smaller, e.g. a stored 10 becomes
     * 25.
     */
    private fun getTabWidth(tab: DSTab): Float {
        val width = getOriginalTabWidth(tab)
        return if (width < MIN_TAB_WIDTH) MIN_TAB_WIDTH else width
    }

    private fun getTabHeight(tab: DSTab): Float {
        var height = getOriginalTabHeight(tab)
        val minHeight = if (tab.type === DSTabType.CHECKBOX) MIN_CHECK_BOX_TAB_HEIGHT else MIN_TAB_HEIGHT
        if (height < minHeight) {
            height = minHeight
        }
        return height
    }

    internal fun getOriginalTabWidth(tab: DSTab): Float {
        val width = tab.width
        // A zero stored width counts as unset, the same as null.
        return if (width != null && width != 0f) width else getDefaultTabWidth(tab)
    }

    internal fun getOriginalTabHeight(tab: DSTab): Float {
        val height = tab.height
        return if (height != null && height != 0f) height else getDefaultTabHeight(tab)
    }

    /**
     * Formats the current time with the pattern saved in preferences, using the device's default
     * locale.
     */
    fun getFormattedDateString(context: Context): String {
        val dataFormat = DSISharedPreferences(context).getSignDateFormat()
        return SimpleDateFormat(dataFormat, Locale.getDefault()).format(Calendar.getInstance().time)
    }

    @Throws(PDFNetException::class)
    internal fun setTextAnnotationFilters(editText: AutoScrollEditText, textAnnotation: TextAnnotation, toolManager: ToolManager) {
        // Number of lines that fit, truncated toward zero: height 50 with line height 18 gives 2;
        // a result of 0 becomes 1.
        val lines = (textAnnotation.annotationHolder.rect.height / editText.lineHeight).toInt().takeIf { it != 0 }
                ?: 1
        // Falls back to 4000 when the holder or its limit is null.
        val textCharacterLimit = textAnnotation.annotationHolder?.textCharacterLimit ?: 4000
        val defaultInputFilters = editText.defaultInputFilters
        var maxChars: Int
        // A maxChars of 0 means the limit is unknown; it is worked out after layout, when the
        // editor's position and width are available.
        if (textAnnotation.maxChars == 0) {
            maxChars = textCharacterLimit
            val viewTreeObserver = editText.viewTreeObserver
            globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    var measureWidth = textAnnotation.annotationHolder.rect.width.toInt()
                    // Only single-line text that is not fixed-width may grow, up to the device
                    // width minus the editor's x position and BOX_OFFSET.
                    if (textAnnotation.annotationHolder.isFixedWidth != true && lines == 1) {
                        // for single line, we set the auto-grow to screen width when fixed width is false
                        // for multiple lines, we use fixed width
                        measureWidth = OfflineUtils.getDeviceWidth(editText.context) - (editText.x.toInt() + BOX_OFFSET)
                    }
                    editText.maxWidth = measureWidth
                    editText.maxLines = lines
                    editText.maxHeight = textAnnotation.annotationHolder.rect.height.toInt()
                    // With no existing text, the limit is estimated from width; example: maxWidth
                    // 300, fixed-width ratio 0.6, font 12 gives 300 / 7 = 42 per line, times 2
                    // lines = 84.
                    maxChars = if (!TextUtils.isEmpty(textAnnotation.text)) {
                        OfflineUtils.getMaxChars(textAnnotation, editText, toolManager)
                    } else {
                        val heightRatio = if (textAnnotation.annotationHolder.isFixedWidth == true) HeightRatio.FIXED_WIDTH else HeightRatio.AUTO_GROWTH
                        val maxCharsPerLine = editText.maxWidth / (heightRatio * textAnnotation.fontSize.toFloat()).toInt()
                        maxCharsPerLine * lines
                    }
                    // Auto-resize is turned on only for single-line text whose holder says it is
                    // not fixed-width.
                    toolManager.isAutoResizeFreeText = if (lines > 1) false else textAnnotation.annotationHolder?.isFixedWidth == false
                    // If the count is still not positive, the listener stays registered and tries
                    // again on the next layout pass.
                    if (maxChars > 0) {
                        maxChars = Math.min(maxChars, textCharacterLimit)
                        textAnnotation.maxChars = maxChars
                        val filters = ArrayList<InputFilter>()
                        filters.addAll(defaultInputFilters)
                        filters.add(InputFilter.LengthFilter(maxChars))
                        editText.filters = filters.toTypedArray()

                        // no longer need to listen to global layout change for calculating max chars
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
            viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
            viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        } else {
            // Known limit: applied immediately, capped by the holder's character limit, with the
            // same auto-resize rule as the layout path.
            toolManager.isAutoResizeFreeText = if (lines > 1) false else textAnnotation.annotationHolder?.isFixedWidth == false
            if (textAnnotation.maxChars > 0) {
                maxChars = Math.min(textAnnotation.maxChars, textCharacterLimit)
                textAnnotation.maxChars = maxChars
                val filters = ArrayList<InputFilter>()
                filters.addAll(defaultInputFilters)
                filters.add(InputFilter.LengthFilter(maxChars))
                editText.filters = filters.toTypedArray()
            }
        }
    }

    /**
     * Ratios of estimated character width to font size, used to estimate how many characters fit on a line.
     */
    private object HeightRatio {
        /**
         * Estimated character width as a share of font size: 0.6 for fixed-width text and 1.2 for
         * auto-growing text.
         */
        const val FIXED_WIDTH = 1.2 / 2
        const val AUTO_GROWTH = 1.2
    }
}
