package com.dalvoza.androidsdk.offline.ui.annotations

/**
 * Notifies the render listener once a signature has been drawn for the annotation.
 */
internal class AnnotationRendererShowSignatureTabClosure1x2x1(
    private val renderListener: RenderListener,
    private val annotation: ImageAnnotation
) :
        (String?) -> Unit {

    override fun invoke(s: String?) {
        // A null string is dropped: the listener then hears neither onSignatureDrawn nor an error.
        s?.let { renderListener.onSignatureDrawn(annotation, s) }
    }
}
