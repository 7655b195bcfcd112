/*
 * Draws one cubic Bezier segment of a signature stroke as a run of points whose stroke width goes
 * from a start width to an end width. The curve's length is first estimated from a ten-piece
 * polyline, and that length, floored, sets how many points are drawn, about one per unit of
 * length. The paint's width and color are changed for the drawing and put back afterwards, so one
 * Paint can be shared with other drawing.
 */
package com.dalvoza.androidsdk.ui.views

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/**
 * Cubic Bezier curve of a signature stroke, drawn with a width going from a start to an end width.
 */
class Bezier(
    private val startPoint: Point,
    private val control1: Point,
    private val control2: Point,
    private val endPoint: Point
) {
    private var color: Int = Color.BLACK

    fun setColor(color: Int) {
        this.color = color
    }

    fun draw(canvas: Canvas, paint: Paint, startWidth: Float, endWidth: Float) {
        val originalWidth = paint.strokeWidth
        val originalColor = paint.color
        val widthDelta = endWidth - startWidth
        // At least one step; for example an estimated length of 37.8 gives 37 steps and so 38
        // points, at t = 0, 1/37, ... up to t = 1.
        val steps = Math.max(1, Math.floor(length().toDouble()).toInt())
        paint.color = color
        for (i in 0..steps) {
            val t = i.toFloat() / steps
            // Width follows t cubed, so it stays close to startWidth for most of the curve: at t =
            // 0.5 only one eighth of the change has been applied.
            paint.strokeWidth = startWidth + t * t * t * widthDelta
            canvas.drawPoint(point(t, startPoint.x, control1.x, control2.x, endPoint.x),
                point(t, startPoint.y, control1.y, control2.y, endPoint.y), paint)
        }
        paint.strokeWidth = originalWidth
        paint.color = originalColor
    }

    /**
     * Adds up the straight distances between curve points at t = 0, 0.1, ... 1; such a chord
     * length is never longer than the true curve.
     */
    private fun length(): Float {
        var length = 0.0f
        var px = startPoint.x
        var py = startPoint.y
        for (i in 1..STEPS) {
            val t = i.toFloat() / STEPS
            val cx = point(t, startPoint.x, control1.x, control2.x, endPoint.x)
            val cy = point(t, startPoint.y, control1.y, control2.y, endPoint.y)
            length += Math.hypot((cx - px).toDouble(), (cy - py).toDouble()).toFloat()
            px = cx
            py = cy
        }
        return length
    }

    /**
     * Evaluates one coordinate of the cubic Bernstein form; it returns start at t = 0 and end at t
     * = 1.
     */
    private fun point(t: Float, start: Float, c1: Float, c2: Float, end: Float): Float {
        val u = 1 - t
        return u * u * u * start + 3 * u * u * t * c1 + 3 * u * t * t * c2 + t * t * t * end
    }

    companion object {
        private const val STEPS = 10
    }
}
