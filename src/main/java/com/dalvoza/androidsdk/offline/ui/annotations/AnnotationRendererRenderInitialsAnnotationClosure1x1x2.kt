package com.dalvoza.androidsdk.offline.ui.annotations

/**
 * Reports a failure while rendering an initials annotation to the render listener.
 */
internal class AnnotationRendererRenderInitialsAnnotationClosure1x1x2(
        private val renderListener: RenderListener,
        private val dsInitialsAnnotation: InitialsAnnotation) :
        (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        // The message is passed as is and may be null, so onError must accept a null message.
        renderListener.onError(dsInitialsAnnotation, error.message)
    }
}
