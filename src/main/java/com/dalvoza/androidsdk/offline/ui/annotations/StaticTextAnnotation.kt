package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context

/**
 * Responsible for adding text in the document
 * @param context Context
 * @param annotationHolder AnnotationHolder
 */
internal open class StaticTextAnnotation(private val context: Context, annotationHolder: AnnotationHolder) : Annotation(context, annotationHolder) {

    private var text: String? = null

    override val value: String?
        get() = text

    /**
     * Set text
     * @param string string
     */
    fun setText(string: String) {
        // The text is stored before rendering, so value returns it even if TextElement fails.
        this.text = string
        val elementHolder = ElementHolder(annotationHolder.rect, annotationHolder.pdfDoc, annotationHolder.pageNum)
        // tabHeight is optional. When it is absent, ElementHolder keeps its own tabHeight.
        annotationHolder.tabHeight?.let { height ->
            elementHolder.tabHeight = height.toFloat()
        }
        val textElement = TextElement(context, elementHolder)
        textElement.setText(string)
    }
}
