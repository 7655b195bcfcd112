package com.dalvoza.androidsdk.offline.ui.annotations

/**
 * Reports a failure while showing a signature tab to the render listener.
 */
internal class AnnotationRendererShowSignatureTabClosure1x2x2(
        private val renderListener: RenderListener,
        private val dsSignatureAnnotation: SignatureAnnotation) :
        (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        // The message is passed as is and may be null, so onError must accept a null message.
        renderListener.onError(dsSignatureAnnotation, error.message)
    }
}
