/*
 * Implements ToolManager's basic annotation callbacks with no behavior. Selection events are
 * ignored, and every intercept method returns false.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

import android.app.AlertDialog
import android.os.Bundle

import com.pdftron.pdf.Annot
import com.pdftron.pdf.tools.ToolManager

/**
 * A class that implements the [com.pdftron.pdf.tools.ToolManager.BasicAnnotationListener] interface.
 */
class PdfTronBasicAnnotationDelegate : ToolManager.BasicAnnotationListener {
    override fun onAnnotationSelected(annotation: Annot?, type: Int) {
    }

    override fun onAnnotationUnselected() {
    }

    /**
     * Returning false does not intercept the dialog.
     */
    override fun onInterceptDialog(alertDialog: AlertDialog?): Boolean {
        return false
    }

    /**
     * Returning false does not intercept annotation handling.
     */
    override fun onInterceptAnnotationHandling(annotation: Annot?, bundle: Bundle?, toolMode: ToolManager.ToolMode?): Boolean {
        return false
    }
}
