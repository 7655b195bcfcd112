/*
 * Image view that forces a square size: after the normal measurement, both sides are set to one
 * value taken from the width or the height.
 */
package com.dalvoza.androidsdk.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SquareImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0): AppCompatImageView(context, attrs, defStyleAttr) {
    private var boundedBy: BoundedBy? = null

    /**
     * Fixed side length; zero or below means the measured side is used.
     */
    private var sideDimension: Int = 0

    enum class BoundedBy {
        WIDTH, HEIGHT
    }

    /**
     * The setters only store values, which take effect at the next measure pass.
     */
    fun setBoundedBy(boundedBy: BoundedBy?) {
        this.boundedBy = boundedBy
    }

    fun setSideDimension(sideDimension: Int) {
        this.sideDimension = sideDimension
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // A null boundedBy behaves the same as WIDTH.
        if (boundedBy == null || boundedBy == BoundedBy.WIDTH) {
            val width = if(sideDimension > 0) sideDimension else measuredWidth
            setMeasuredDimension(width, width)
        } else {
            val height = if(sideDimension > 0) sideDimension else measuredHeight
            setMeasuredDimension(height, height)
        }
    }
}
