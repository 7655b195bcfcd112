/*
 * Implements ToolManager's pre-tool gesture listener with no behavior. Every callback that returns
 * a Boolean returns false, which reports the event as not consumed. onScrollChanged does nothing.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

import android.view.KeyEvent
import android.view.MotionEvent

import com.pdftron.pdf.PDFViewCtrl
import com.pdftron.pdf.tools.ToolManager

/**
 * A class that implements the [com.pdftron.pdf.tools.ToolManager.PreToolManagerListener] interface.
 */
class PdfTronClickDelegate : ToolManager.PreToolManagerListener {
    override fun onScaleBegin(x: Float, y: Float): Boolean {
        return false
    }

    override fun onScaleEnd(x: Float, y: Float): Boolean {
        return false
    }

    override fun onDown(event: MotionEvent?): Boolean {
        return false
    }

    /**
     * Taps are not consumed here.
     */
    override fun onSingleTapConfirmed(event: MotionEvent?): Boolean {
        return false
    }

    override fun onDoubleTap(event: MotionEvent?): Boolean {
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onMove(e1: MotionEvent?, e2: MotionEvent?, x: Float, y: Float): Boolean {
        return false
    }

    override fun onScrollChanged(horizontalOrigin: Int, verticalOrigin: Int, xOffset: Int, yOffset: Int) {
    }

    override fun onScale(x: Float, y: Float): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent?): Boolean {
        return false
    }

    /**
     * Reports the touch release as not consumed here.
     */
    override fun onUp(event: MotionEvent?, priorEventMode: PDFViewCtrl.PriorEventMode?): Boolean {
        return false
    }
}
