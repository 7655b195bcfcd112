/*
 * A TextAnnotation subtype that adds nothing beyond its constructor.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context

internal class FirstNameAnnotation(
    context: Context,
    annotationHolder: AnnotationHolder
) : TextAnnotation(context, annotationHolder)
