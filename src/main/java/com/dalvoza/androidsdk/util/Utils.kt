package com.dalvoza.androidsdk.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore

import com.dalvoza.androidsdk.DSEnvironment
import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.core.exceptions.DSMException
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.Generated
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.exceptions.DocuSignNotInitializedException

import java.io.File
import java.io.IOException

@Generated
internal object Utils {

    private var TAG = Utils::class.java.simpleName

    /**
     * Returns the name of the environment site whose address matches the given host, or null.
     */
    fun getSite(host: String): String? {
        val normalizedHost: String = if (host[host.length - 1] != '/') "$host/" else host
        return DSEnvironment.Site.values().filter { it.site == normalizedHost }.firstOrNull()?.toString()
    }

    @Throws(DSMException::class, DSAuthenticationException::class, DocuSignNotInitializedException::class)
    fun getAccessToken(): String {
        return "Bearer ${DocuSign.getInstance().authenticationDelegate.authSession.accessToken}"
    }

    /**
     * Checks whether there is an enabled camera app installed.
     *
     * @param context app context
     * @return whether there is an enabled camera app installed
     */
    @SuppressLint("QueryPermissionsNeeded")
    fun hasEnabledCameraAppInstalled(context: Context): Boolean {
        return try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            context.packageManager.queryIntentActivities(intent, 0).any {
                context.packageManager.getApplicationInfo(
                    it.activityInfo.packageName, 0
                ).enabled
            }
        } catch (exception: PackageManager.NameNotFoundException) {
            DSMLog.e(TAG, "Camera package name not found")
            false
        } catch (exception: Exception) {
            DSMLog.e(TAG, "Unable to determine whether a non-disabled Camera app exists")
            false
        }
    }

    /**
     * Creates a temporary file to be used within the SDK.
     *
     * @param context the context to create the file in
     * @param prefix the basename of the temporary file
     * @param suffix the suffix to use for this temporary file
     *
     * @return The created temporary file.
     */
    @Throws(IOException::class)
    fun createTempFile(context: Context, prefix: String, suffix: String): File {
        val tempFile = File.createTempFile(prefix, suffix, context.filesDir)
        val fileOutputStream = context.openFileOutput(tempFile.name, Context.MODE_PRIVATE)
        fileOutputStream.close()
        val files =
            mutableListOf<File>().apply { addAll(DSISharedPreferences(context).getTempFiles()) }.apply {
                add(tempFile)
            }
        DSISharedPreferences(context).setTempFiles(files)
        return tempFile
    }

    /**
     * Clear temporary files
     */
    fun clearTempFiles(context: Context) {
        val files = DSISharedPreferences(context).getTempFiles()

        for (file in files) {
            file.delete()
        }

        DSISharedPreferences(context).setTempFiles(null)
    }
}
