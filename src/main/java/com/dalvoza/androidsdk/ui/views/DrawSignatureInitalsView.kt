/*
 * Turns touch strokes into variable-width Bezier curves drawn onto an offscreen bitmap, which
 * onDraw copies to the screen. onTouchEvent feeds each historical and current point to addPoint.
 * addPoint updates the crop box held in topLeft and bottomRight, and it calls drawPoints once four
 * unused points exist. A point is accepted only after the crop box has been set by onMeasure or by
 * the setters. The bitmap and canvas are replaced on a size change or by setBitmap, or are created
 * on demand by addBezier.
 */
package com.dalvoza.androidsdk.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dalvoza.androidsdk.ui.R
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener

class DrawSignatureInitalsView : View {
    private var bitmap: Bitmap? = null
    private lateinit var canvas: Canvas
    private var topLeft: Point? = null
    private var bottomRight: Point? = null
    /**
     * Index in points of the first point of the next curve; it advances by three, so each curve
     * starts on the last point of the one before.
     */
    private var pointIndex: Int = 0
    /**
     * Stays true until a curve is drawn or onSizeChanged rescales an earlier bitmap; clear sets it
     * back to true.
     */
    private var empty = true
    private var points: ArrayList<Point> = arrayListOf()
    private var color: Int = Color.BLACK
    private val VELOCITY_WEIGHT: Float = 10.0f
    private val VELOCITY_RANGE: Float = 3.0f
    private var listener: ArrayList<PropertyChangeListener> = arrayListOf()
    /**
     * Starts at 10 - 3 / 2 = 8.5, then holds the end width of the last curve; it is not reset
     * between strokes.
     */
    private var lastWidth: Float = VELOCITY_WEIGHT - VELOCITY_RANGE / 2
    private val penPaint: Paint = Paint()
    /**
     * currentX and currentY hold the last ACTION_DOWN position and are NaN when no stroke is in
     * progress.
     */
    private var currentY: Float = 0.0f
    private var currentX: Float = 0.0f
    private val aspect: Float

    private var desiredDash: Float = 0.0f
    private var borderPaint: Paint = Paint()
    private var strokeWidth: Float = 0.0f

    init {
        penPaint.isAntiAlias = true
        penPaint.color = Color.BLACK
        penPaint.strokeWidth = 5.0f
        penPaint.strokeJoin = Paint.Join.ROUND
        penPaint.strokeCap = Paint.Cap.ROUND
        this.isFocusable = true
        this.currentY = Float.NaN
        this.currentX = Float.NaN
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DrawSignatureInitalsView)
        // Falls back to 1.0 when the layout does not set the attribute.
        aspect = a.getFloat(R.styleable.DrawSignatureInitalsView_aspect, 1.0f)
        a.recycle()
        strokeWidth = 2.0f
        desiredDash = 10.0f
        borderPaint.color = Color.DKGRAY
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = strokeWidth
    }

    fun getCropTopLeft(): Point {
        return topLeft ?: Point(0.0f, 0.0f)
    }

    fun setCropTopLeft(value: Point) {
        topLeft = value
    }

    fun getCropBottomRight(): Point {
        return bottomRight ?: Point(0.0f, 0.0f)
    }

    fun setCropBottomRight(value: Point) {
        bottomRight = value
    }

    fun getBitmap(): Bitmap? {
        return bitmap
    }

    fun isEmpty(): Boolean {
        return empty
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        val newBitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        canvas = Canvas(newBitmap)
        // Size the dashes so the border pattern divides evenly around the perimeter
        val perimeter = canvas.width + canvas.height
        val border = 2 * strokeWidth
        val circumference = 2 * (perimeter - border)
        // Example: a 300x200 view gives perimeter 500, circumference 2 * (500 - 4) = 992,
        // divideInto round(24.8) = 25 and dashWidth 9920 / 1000 = 9.92, so 50 dash-gap pairs fill
        // 992 exactly.
        val divideInto = Math.round(circumference / (desiredDash * 4)).toFloat()
        val dashWidth = desiredDash * circumference / (desiredDash * 4 * divideInto)
        borderPaint.setPathEffect(DashPathEffect(floatArrayOf(dashWidth, dashWidth), dashWidth / 2))

        // Clearing marks the view empty; it becomes non-empty again only if an earlier bitmap
        // exists, which is scaled into the new size so the drawing survives a resize.
        clear()
        if (bitmap != null) {
            canvas.drawBitmap(
                bitmap!!,
                null,
                Rect(0, 0, canvas.width, canvas.height),
                null
            )
            empty = false
        }
        bitmap = newBitmap
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (isEmpty()) {
            // While nothing is drawn, each measure pass resets the crop corners to the measured
            // size and the origin.
            topLeft = Point(width, height)
            bottomRight = Point(0.0f, 0.0f)
        }
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        if (this.bitmap != null) {
            canvas.drawBitmap(this.bitmap!!, 0.0f, 0.0f, null)
        }
    }

    private fun addPoint(newPoint: Point?) {
        if (newPoint == null) return
        // Points that arrive before both corners are set are dropped and never drawn.
        if (topLeft != null && bottomRight != null) {
            // While empty is true, each corner is overwritten by the latest point; after the first
            // curve, corners only move outward. A coordinate below zero or past the canvas edge
            // leaves that corner unchanged. The stored Points are mutated in place.
            if (isEmpty() || newPoint.x < getCropTopLeft().x) {
                if (newPoint.x >= 0) {
                    getCropTopLeft().x = newPoint.x
                }
            }
            if (isEmpty() || newPoint.y < getCropTopLeft().y) {
                if (newPoint.y >= 0) {
                    getCropTopLeft().y = newPoint.y
                }
            }
            if (isEmpty() || newPoint.x > getCropBottomRight().x) {
                if (newPoint.x <= this.canvas.width) {
                    getCropBottomRight().x = newPoint.x
                }
            }
            if (isEmpty() || newPoint.y > getCropBottomRight().y) {
                if (newPoint.y <= this.canvas.height) {
                    getCropBottomRight().y = newPoint.y
                }
            }
            points.add(newPoint)
            drawPoints()
        }
    }

    private fun drawPoints() {
        // A curve needs four points starting at pointIndex; otherwise the point waits for more
        // input.
        if (points.size < 4 || (pointIndex + 4) > points.size) return
        val p0 = points[pointIndex]
        val p1 = points[pointIndex + 1]
        val p2 = points[pointIndex + 2]
        val p3 = points[pointIndex + 3]

        val curve = Bezier(p0, p1, p2, p3)
        curve.setColor(color)
        val st = p3.velocityFrom(p0)
        val widthRange = 1
        // st comes from velocityFrom between the curve's two ends, and the weight divided by it
        // becomes the target width.
        val velocity = VELOCITY_WEIGHT * widthRange / st
        val newWidth = strokeWidth(velocity)
        // Passing lastWidth as the start width makes each curve begin at the width the previous
        // one ended with.
        addBezier(curve, lastWidth, newWidth)
        invalidate()
        lastWidth = newWidth
        pointIndex += (4 - 1)
        empty = false
    }

    /**
     * Values outside 7..13 snap to 8 or 12 rather than to the range ends. For example, 20 becomes
     * 12, 5 becomes 8 and 10 stays 10.
     */
    private fun strokeWidth(velocity: Float): Float {
        var newWidth = velocity
        if (newWidth > VELOCITY_WEIGHT + VELOCITY_RANGE) {
            newWidth = VELOCITY_WEIGHT + 2
        } else if (newWidth < VELOCITY_WEIGHT - VELOCITY_RANGE) {
            newWidth = VELOCITY_WEIGHT - 2
        }
        return newWidth
    }

    private fun addBezier(curve: Bezier,startWidth: Float,endWidth: Float){
        // Creates the bitmap at the current view size when no size change or setBitmap has
        // supplied one.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
            canvas = Canvas(this.bitmap!!)
        }
        curve.draw(canvas, penPaint, startWidth, endWidth)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                this.currentX = event.x
                this.currentY = event.y
                val touchPoint: Point = Point(currentX, currentY, event.eventTime)
                addPoint(touchPoint)
                // Keeps parent views from taking over the gesture while a stroke is being drawn.
                this.parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // Batched historical samples are added first, in order, so fast moves keep all
                // their points.
                val size = event.historySize
                for (i in 0 until size) {
                    val historyPoint =
                        Point(event.getHistoricalX(i), event.getHistoricalY(i), event.getHistoricalEventTime(i))
                    addPoint(historyPoint)
                }
                val touchPoint = Point(event.x, event.y, event.eventTime)
                addPoint(touchPoint)
            }
        }
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP -> {
                // Marks the lift position with a dot, then drops the buffered points so the next
                // stroke starts a fresh curve. Leftover points that never formed a full curve are
                // not drawn.
                canvas.drawPoint(event.x, event.y, penPaint)
                invalidate()
                currentX= Float.NaN
                currentY=Float.NaN
                this.points.clear()
                this.pointIndex = 0
                this.parent.requestDisallowInterceptTouchEvent(false)
            }

            // Cancel discards the stroke without drawing the final dot.
            MotionEvent.ACTION_CANCEL -> {
                this.currentX= Float.NaN
                currentY=Float.NaN
                this.points.clear()
                this.pointIndex = 0
                this.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        if (this.points.size >= 4 && (pointIndex + 4) <= this.points.size) {
            while ((pointIndex + 1) <= this.points.size) {
                drawPoints()
            }
        }
        // Listeners get an event named by EVENT, with null old and new values, after every touch
        // event, including moves and cancels.
        notifyListeners(EVENT)
        return true


    }


    private fun notifyListeners(method :String) {
        for (eventListener in this.listener) {
            var event = PropertyChangeEvent(this, method, null, null)
            eventListener.propertyChange(event)
        }
    }

    fun clear(){
        // Before the first size change or setBitmap there is no canvas, so there is nothing to
        // clear.
        if(!this::canvas.isInitialized)
            return
        // The crop corners are left unchanged here; the next onMeasure resets them because empty
        // is true again.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        empty =true
        invalidate()
    }

    fun addChangeListener(newEventListener: PropertyChangeListener) {
        this.listener.add(newEventListener)
    }

    fun setBitmap(newBitmap: Bitmap) {
        // A Canvas can only draw into a mutable bitmap, so immutable input is copied; the empty
        // flag is not changed.
        this.bitmap = if (newBitmap.isMutable) newBitmap else newBitmap.copy(Bitmap.Config.ARGB_8888, true)
        canvas = Canvas(this.bitmap!!)
        invalidate()
    }

    fun setColor(newColor: Int) {
        // Passed to each new Bezier in drawPoints; penPaint keeps its own color.
        this.color = newColor
    }

    companion object {
        private const val EVENT : String = "draw started"
    }
}
