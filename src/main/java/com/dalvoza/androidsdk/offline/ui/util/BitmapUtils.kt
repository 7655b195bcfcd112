package com.dalvoza.androidsdk.offline.ui.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.media.ExifInterface
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.Generated
import com.dalvoza.androidsdk.util.Utils
import java.io.ByteArrayOutputStream
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

@Generated
object BitmapUtils {

    private val TAG = BitmapUtils::class.java.simpleName

    fun rotateBitmapOrientation(context: Context?, photoUri: Uri?): Boolean {
        context ?: return false
        photoUri ?: return false

        var result = false
        var parcelFileDescriptor: ParcelFileDescriptor? = null
        var smallBitmap: Bitmap? = null
        var photoBitmap: Bitmap? = null
        var outputStream: OutputStream? = null
        val maxSize = 8192 // 8kb

        try {
            parcelFileDescriptor = context.contentResolver.openFileDescriptor(photoUri, "r")
            parcelFileDescriptor ?: return false
            val fileDescriptor: FileDescriptor = parcelFileDescriptor.fileDescriptor
            val options = BitmapFactory.Options()
            options.inSampleSize = 4
            smallBitmap = BitmapFactory.
                    decodeFileDescriptor(fileDescriptor, Rect(), options)
            smallBitmap ?: return result

            val path = Utils.createTempFile(context, "DS_SDK", ".jpg")
            val fileOutputStream = FileOutputStream(path)
            val inputStream = context.contentResolver.openInputStream(photoUri)
            val data = ByteArray(maxSize)
            var length = inputStream?.read(data)
            while (length != null && length > 0) {
                fileOutputStream.write(data, 0, length)
                length = inputStream?.read(data)
            }

            try {
                inputStream?.close()
                fileOutputStream.close()
            } catch (e: IOException) {
                DSMLog.e(TAG, "Error while closing input stream ${e.message}")
            }

            val exif = ExifInterface(path.path)
            val orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION)?.toInt()
                ?: ExifInterface.ORIENTATION_NORMAL

            val rotationAngle = when (orientation) {
                ExifInterface.ORIENTATION_NORMAL -> 0
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }

            val imagePhoto = smallBitmap
            val matrix = Matrix()
            matrix.setRotate(rotationAngle.toFloat(), imagePhoto.width / 2f, imagePhoto.height / 2f)

            photoBitmap = Bitmap.createBitmap(imagePhoto, 0, 0, options.outWidth, options.outHeight, matrix, true)
            photoBitmap ?: return result

            val outStream = ByteArrayOutputStream()
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
            val buf = outStream.toByteArray()
            outputStream = context.contentResolver.openOutputStream(photoUri)
            if (outputStream != null) {
                outputStream.write(buf)
                outputStream.close()
                result = true
            }
        } catch (e: IOException) {
            DSMLog.e(TAG, "Error while rotating the photo ${e.message}")
        } finally {
            try {
                photoBitmap?.recycle()
                smallBitmap?.recycle()
                outputStream?.close()
                parcelFileDescriptor?.close()
            } catch (e: IOException) {
                DSMLog.e(TAG, "Error: ${e.message}")
            }
        }

        return result
    }
}
