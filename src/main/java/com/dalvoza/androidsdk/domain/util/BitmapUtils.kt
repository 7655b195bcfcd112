package com.dalvoza.androidsdk.domain.util

import android.graphics.Bitmap
import android.util.Base64
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.Generated
import java.io.ByteArrayOutputStream
import java.io.IOException

@Generated
object BitmapUtils {
    private val TAG = BitmapUtils::class.java.simpleName

    /**
     * Helper method to convert bitmap object to byte array.
     *
     * @param bitmap the [Bitmap] that needs to be converted to [ByteArray]
     *
     * @return the [ByteArray] representing the provided bitmap object or null if there was an issue
     * while converting
     */
    fun bitmapToBytes(
        bitmap: Bitmap,
    ): ByteArray? {
        var result: ByteArray?
        ByteArrayOutputStream().also { byteArrayOutputStream ->
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
                result = byteArrayOutputStream.toByteArray()
            } catch (ex: Exception) {
                DSMLog.e(TAG, ex)
                result = null
            } finally {
                try {
                    byteArrayOutputStream.close()
                } catch (ex: IOException) {
                    DSMLog.e(TAG, ex)
                }
            }
        }
        return result
    }

    /**
     * Helper method to convert String object to byte array.
     *
     * @return the [ByteArray] representing the provided string object or null if the string could
     * not be decoded.
     */
    internal fun stringToBytes(encodedString: String): ByteArray? {
        return try {
            Base64.decode(encodedString, Base64.DEFAULT)
        } catch (ex: Exception) {
            DSMLog.e(TAG, ex)
            null
        }
    }
}
