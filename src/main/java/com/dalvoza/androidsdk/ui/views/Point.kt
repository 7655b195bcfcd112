package com.dalvoza.androidsdk.ui.views

/**
 * A point of a drawn stroke, with the time it was touched.
 */
class Point(var x: Float, var y: Float, val time: Long = 0) {

    constructor(x: Int, y: Int) : this(x.toFloat(), y.toFloat())

    fun distanceTo(point: Point): Float {
        return Math.hypot((x - point.x).toDouble(), (y - point.y).toDouble()).toFloat()
    }

    /**
     * Velocity of the stroke from [start] to this point, in pixels per millisecond.
     */
    fun velocityFrom(start: Point): Float {
        val elapsed = time - start.time
        return if (elapsed > 0) distanceTo(start) / elapsed else 0.0f
    }
}
