package com.dalvoza.androidsdk.ui.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.WindowManager

import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.ui.R
import com.google.gson.Gson
import com.google.gson.JsonParseException

import java.io.File

internal class UIUtils {

    companion object {

        /**
         * The REQUEST_SINGLE_IMAGE refers to the request code used for image picking activity.
         */
        internal const val REQUEST_SINGLE_IMAGE = 1001
        private val TAG = UIUtils::class.java.simpleName

        /**
         * This method is used for parsing [String] to any JSON object model.
         * @param json is the [String] that need to be parsed
         * @param object is the [Class] to which the JSON data need to be parsed
         * @return returns parsed [T]
         */
        fun <T> parseJsonResponse(json: String?, `object`: Class<T>): T? {
            return parseJsonResponse(DSMUtils.gson, json, `object`)
        }

        /**
         * This method is used for parsing [String] to any JSON object model.
         * @param gson is used for converting JSON format
         * @param json is the [String] that need to be parsed
         * @param object is the [Class] to which the JSON data need to be parsed
         * @return returns parsed [T]
         */
        fun <T> parseJsonResponse(gson: Gson, json: String?, `object`: Class<T>): T? {
            // Returns null for null input or for a JsonParseException, which is logged rather than
            // thrown.
            var obj: T? = null
            if (json != null) {
                try {
                    obj = gson.fromJson(json, `object`)
                } catch (e: JsonParseException) {
                    DSMLog.e(TAG, e.toString())
                }
            }
            return obj
        }

        /**
         * This method is used for setting dimensions of the sign new fragment contents.
         * @param activity is the current [Activity]
         * @param dialog is the [Dialog] that need to be manipulated
         * @param width is the width of the dialog
         * @param height is the height of the dialog
         */
        fun setDialogDimensions(activity: Activity, dialog: Dialog, width: Int, height: Int) {
            val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val screenWidth = wm.defaultDisplay.width
            val screenHeight = wm.defaultDisplay.height
            // A 20 px margin is required. For example, width 1000 on a 1010 px screen gives 1020 >
            // 1010, so -1 (MATCH_PARENT) is used.
            var wParam = if (width + 20 > screenWidth) -1 else width
            var hParam = if (height + 20 > screenHeight) -1 else height
            // The draw_fullscreen resource overrides both sizes regardless of the requested
            // values.
            if (activity.resources.getBoolean(R.bool.draw_fullscreen)) {
                wParam = -1
                hParam = -1
            }
            dialog.window?.setLayout(wParam, hParam)
        }

        /**
         * This method clears all the temp files.
         * @param context is the current [Context]
         */
        fun clearTempFiles(context: Context) {
            // Each delete result is ignored; the stored list is cleared below either way.
            for (file in DSISharedPreferences(context).getTempFiles()) {
                file.delete()
            }
            DSISharedPreferences(context).setTempFiles(null)
        }

        /**
         * This method creates temp files.
         * @param context is the current [Context]
         * @param prefix is the prefix of the file name
         * @param suffix is the suffix of the file name
         */
        fun createTempFile(context: Context, prefix: String, suffix: String): File {
            val tempFile = File.createTempFile(prefix, suffix, context.filesDir)
            // This opens the same file by name in filesDir with MODE_PRIVATE and closes it
            // straight away; nothing is written.
            val fos = context.openFileOutput(tempFile.name, Context.MODE_PRIVATE)
            fos.close()
            // The stored list is copied into a mutable list, and the new file is recorded so
            // clearTempFiles can delete it later.
            val tmpFiles: MutableList<File> = ArrayList(DSISharedPreferences(context).getTempFiles())
            tmpFiles.add(tempFile)
            DSISharedPreferences(context).setTempFiles(tmpFiles)
            return tempFile
        }

        /**
         * The authority is the package name plus ".fileprovider", e.g.
         * "com.example.app.fileprovider". It must match the FileProvider authority declared in the
         * manifest.
         */
        fun getFileProviderAuthority(context: Context) = "${DSMUtils.getPackageName(context)}.fileprovider"
    }
}
