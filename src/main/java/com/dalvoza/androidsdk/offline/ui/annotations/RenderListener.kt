package com.dalvoza.androidsdk.offline.ui.annotations

/**
 * Render Listener for annotations
 */
interface RenderListener {
    /**
     * On draw cancelled
     * @param annotation annotation
     */
    fun onDrawCancelled(annotation: Annotation)

    /**
     * On Error
     * @param annotation annotation
     * @param message message
     */
    fun onError(annotation: Annotation?, message: String?)

    /**
     * On signature drawn
     * @param annotation annotation
     * @param signature signature
     */
    fun onSignatureDrawn(annotation: Annotation, signature: String)

    /**
     * On initials drawn
     * @param annotation annotation
     * @param initials initials
     */
    fun onInitialsDrawn(annotation: Annotation, initials: String)
}
