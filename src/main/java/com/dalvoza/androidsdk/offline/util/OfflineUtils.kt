/*
 * Collects stateless display and layout helpers for the offline UI: sizing a text annotation's
 * editor from its PDF rectangle, converting between pixels, dp and physical units via display
 * metrics, rendering drawables to bitmaps, framing bitmaps with a rounded border, and reading
 * system bar heights. getMaxChars builds on getMaxCharsPerLine, which only gives a useful figure
 * once the EditText has been laid out.
 */
package com.dalvoza.androidsdk.offline.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.EditText
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.dalvoza.androidsdk.offline.ui.annotations.TextAnnotation
import com.pdftron.common.PDFNetException
import com.pdftron.pdf.tools.ToolManager

internal class OfflineUtils {
    companion object {
        /**
         * Character limit that getMaxChars returns when the annotation has room for at most one
         * line of laid-out text.
         */
        const val TEXT_TAB_DEFAULT_MAX_CHARACTERS = 4000

        private val TAG = OfflineUtils::class.java.simpleName

        @Throws(PDFNetException::class)
        fun getMaxChars(annotation: TextAnnotation, editText: EditText, toolManager: ToolManager): Int {
            val maxCharsPerLine = getMaxCharsPerLine(editText)
            var maxChars = TEXT_TAB_DEFAULT_MAX_CHARACTERS
            // Heights are truncated to whole units, so with height 100 and lineHeight 20 lines is
            // 5, and with 30 characters per line the limit becomes 150 and free-text autoresize is
            // turned off.
            val height = annotation.annotationHolder.rect.height.toInt()
            val lines = if (maxCharsPerLine > 0) height / editText.lineHeight else 0
            if (maxCharsPerLine > 0) {
                // Text Annotation Autoresize.
                editText.maxLines = lines
                editText.maxHeight = height
                if (lines > 1) {
                    maxChars = lines * maxCharsPerLine
                    toolManager.isAutoResizeFreeText = false
                } else if (lines == 1) {
                    toolManager.isAutoResizeFreeText = true

                }
            } else {
                // With no measurable text, the editor is held to a single line with autoresize on,
                // and a limit of 0 is returned.
                maxChars = 0
                editText.maxLines = 1
                editText.maxHeight = height
                toolManager.isAutoResizeFreeText = true
            }
            return maxChars
        }

        fun getMaxCharsPerLine(editText: EditText): Int {
            var maxChars = 0
            val layout = editText.layout
            if (layout != null) {
                // Keeps the longest laid-out line, where lengths include any trailing spaces or
                // newline, and a null layout, as before the view is measured, gives 0.
                for (i in layout.lineCount - 1 downTo 0) {
                    maxChars = Math.max(maxChars, layout.getLineEnd(i) - layout.getLineStart(i))
                }
            }
            return maxChars
        }

        fun getDeviceWidth(context: Context): Int {
            return context.resources.displayMetrics.widthPixels
        }

        /**
         * Converts Vector image to Bitmap.
         */
        fun vectorToBitmap(context: Context, @DrawableRes id: Int): Bitmap? {
            val drawable = ResourcesCompat.getDrawable(context.resources, id, null) ?: return null
            val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888) ?: return null
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }

        /**
         * This method converts pixels to device independent-pixels
         */
        fun convertPixelsToDp(context: Context, pixel: Float): Float {
            val resources: Resources = context.resources
            val metrics: DisplayMetrics = resources.displayMetrics
            // 160 dpi is the Android baseline density, so at 480 dpi the divisor is 3 and 300 px
            // becomes 100 dp.
            return pixel / (metrics.densityDpi / 160f)
        }

        /**
         * This method converts density independent pixels to device specific
         * pixels.
         *
         * @param context Context to get resources and device specific display metrics
         * @param dp A value in dp (density independent pixels) unit. This value will be converted to
         * pixels unit attribute.
         * @return A float value to represent device specific pixels unit
         */
        fun convertDpToPixels(context: Context, dp: Float): Float {
            return dp * context.resources.displayMetrics.density
        }

        fun convertInchesToPixels(context: Context, inches: Float): Float {
            // densityDpi is treated as pixels per inch, so 1 inch at 320 dpi gives 320 px.
            return inches * context.resources.displayMetrics.densityDpi.toFloat()
        }

        fun convertMMStoPixels(context: Context, mms: Float): Float {
            // There are 0.0393701 inches per millimetre, so 10 mm at 320 dpi is about 126 px.
            return convertInchesToPixels(context, mms * 0.0393701f)
        }

        fun convertCMStoPixels(context: Context, cms: Float): Float {
            return convertInchesToPixels(context, cms * 0.393701f)
        }

        fun setBorder(resource: Bitmap, borderColor: Int, borderSize: Int): Bitmap? {
            // The output grows by the border on every side, so a 100x50 bitmap with border 4
            // becomes 108x58.
            val img = Bitmap.createBitmap(resource.width + borderSize * 2, resource.height + borderSize * 2, Bitmap.Config.ARGB_8888) ?: return null
            val canvas = Canvas(img)
            val paint = Paint()
            paint.color = borderColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = borderSize.toFloat()
            paint.isAntiAlias = true
            // A stroke is centred on its path, so insetting by half the border puts the stroke's
            // outer edge on the canvas edge; for border 4 on 108x58 the rect runs from 2,2 to
            // 106,56.
            val rec = Rect(borderSize / 2, borderSize / 2, canvas.width - borderSize / 2, canvas.height - borderSize / 2)
            val rectF = RectF(rec)
            canvas.drawRoundRect(rectF, 10f, 10f, paint)
            // Drawn after the frame at an offset of the full border, so the image starts just
            // inside the stroke.
            canvas.drawBitmap(resource, borderSize.toFloat(), borderSize.toFloat(), null)
            return img
        }

        /**
         * Gets the available Action Bar Height.
         */
        fun getActionBarHeight(activity: Activity?): Int {
            var actionBarHeight = 0

            val tv = TypedValue()
            // Returns 0 when there is no activity or theme, or when the theme does not resolve
            // actionBarSize.
            if (activity?.theme == null || !activity.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                return actionBarHeight
            }
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.resources.displayMetrics)

            return actionBarHeight
        }

        /**
         * Gets the Status Bar height in pixels.
         */
        fun getStatusBarHeightInPixels(context: Context): Int {
            var result = 0
            // Looks up the platform's status_bar_height dimen by name; getIdentifier returns 0
            // when it is not found, which leaves the result at 0.
            val resourceId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = context.resources.getDimensionPixelSize(resourceId)
            }
            return result
        }
    }
}
