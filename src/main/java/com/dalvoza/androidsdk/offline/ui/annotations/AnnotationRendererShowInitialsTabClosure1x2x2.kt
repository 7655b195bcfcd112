package com.dalvoza.androidsdk.offline.ui.annotations

/**
 * Reports a failure while showing an initials tab to the render listener.
 */
internal class AnnotationRendererShowInitialsTabClosure1x2x2(
    private val renderListener: RenderListener,
    private val annotation: ImageAnnotation
) :
        (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        // The message is passed as is and may be null, so onError must accept a null message.
        renderListener.onError(annotation, error.message)
    }
}
