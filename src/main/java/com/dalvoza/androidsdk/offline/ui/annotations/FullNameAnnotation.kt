/*
 * A TextAnnotation subtype that also keeps the context as a private property.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context

internal class FullNameAnnotation(
    private val context: Context,
    annotationHolder: AnnotationHolder
) : TextAnnotation(context, annotationHolder)
