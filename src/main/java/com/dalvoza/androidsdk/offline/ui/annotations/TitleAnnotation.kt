/*
 * A text annotation with no behavior of its own; everything, including construction and its
 * exceptions, comes from TextAnnotation.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context
import com.dalvoza.androidsdk.exceptions.DSOfflineSigningException
import com.pdftron.common.PDFNetException

internal class TitleAnnotation @Throws(DSOfflineSigningException::class, PDFNetException::class) constructor(context: Context, annotationHolder: AnnotationHolder) : TextAnnotation(context, annotationHolder)
