package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context

/**
 * Last Name Annotation
 * @param context Context
 * @param annotationHolder AnnotationHolder
 */
internal class LastNameAnnotation(context: Context, annotationHolder: AnnotationHolder) : TextAnnotation(context, annotationHolder)
