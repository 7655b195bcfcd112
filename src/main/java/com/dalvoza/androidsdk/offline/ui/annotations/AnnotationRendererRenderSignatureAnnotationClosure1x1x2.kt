package com.dalvoza.androidsdk.offline.ui.annotations

/**
 * Reports a failure while rendering a signature annotation to the render listener.
 */
internal class AnnotationRendererRenderSignatureAnnotationClosure1x1x2(
        private val renderListener: RenderListener,
        private val dsSignatureAnnotation: SignatureAnnotation) :
        (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        renderListener.onError(dsSignatureAnnotation, error.message)
    }
}
