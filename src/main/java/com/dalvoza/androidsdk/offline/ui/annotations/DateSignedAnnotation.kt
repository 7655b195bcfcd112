package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context

/**
 * Date signed type of text annotation
 */
internal class DateSignedAnnotation(
    private val context: Context,
    annotationHolder: AnnotationHolder
) : TextAnnotation(context, annotationHolder)
