package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context

/**
 * Text annotation for the email address field
 */
internal class EmailAddressAnnotation(
    context: Context,
    annotationHolder: AnnotationHolder
) : TextAnnotation(context, annotationHolder)
