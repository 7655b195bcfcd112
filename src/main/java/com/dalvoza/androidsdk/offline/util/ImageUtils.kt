/*
 * Converts between Bitmaps and single-line Base64 strings, so an image can be stored or sent as
 * text. bitmapToString encodes the bitmap as PNG and stringToBitmap reverses it, and both return
 * null instead of throwing when conversion fails.
 */
package com.dalvoza.androidsdk.offline.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.dalvoza.androidsdk.core.util.DSMLog
import java.io.ByteArrayOutputStream
import java.io.IOException

object ImageUtils {

    private val TAG = ImageUtils::class.java.simpleName

    /**
     * Converts the bitmap image to base 64 string.
     */
    fun bitmapToString(bitmap: Bitmap): String? {
        val byteArrayOutputStream = ByteArrayOutputStream()
        return try {
            // PNG is lossless, so the quality value is ignored and a round trip keeps every pixel.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            val byteArray = byteArrayOutputStream.toByteArray()
            byteArray?.let {
                Base64.encodeToString(byteArray, Base64.NO_WRAP)
            }
        } catch (e: java.lang.Exception) {
            DSMLog.e(TAG, e)
            null
        } finally {
            try {
                byteArrayOutputStream.close()
            } catch (e: IOException) {
                DSMLog.e(TAG, e)
            }
        }
    }

    /**
     * Converts base 64 string to bitmap.
     */
    fun stringToBitmap(encodedString: String): Bitmap? {
        return try {
            // Malformed Base64 throws and is caught below, while bytes that decode but are not an
            // image make decodeByteArray return null.
            val encodeByte = Base64.decode(encodedString, Base64.NO_WRAP)
            encodeByte?.let {
                BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
            }
        } catch (e: Exception) {
            DSMLog.e(TAG, e)
            null
        }
    }
}
