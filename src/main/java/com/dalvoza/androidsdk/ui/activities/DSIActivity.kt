/*
 * Serves as a base activity that blocks screen capture unless preferences allow it and wraps
 * runtime permission requests for fine location and camera. Callers pass a listener, which is
 * stored per permission. requestPermission then either asks the system or, if the permission is
 * already held, calls onRequestPermissionsResult directly. That method routes the outcome by
 * request code to the matching listener, and each new request replaces the listener for its
 * permission.
 */
package com.dalvoza.androidsdk.ui.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils

abstract class DSIActivity : AppCompatActivity(),
    ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Only the latest listener for each permission is kept, and it is called for every later
     * result with that request code.
     */
    private var locationAccessListener: ILocationAccess? = null
    private var cameraAccessListener: ICameraAccess? = null

    interface ILocationAccess {
        fun onLocationAccessGranted(granted: Boolean)
    }

    interface ICameraAccess {
        fun onCameraAccessGranted(granted: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dsmPreferences = DSISharedPreferences(this)
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        if (dsmPreferences.allowScreenCapture.not()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    fun requestLocationAccess(locationAccessListener: ILocationAccess?) {
        this.locationAccessListener = locationAccessListener
        requestPermission(
            Manifest.permission.ACCESS_FINE_LOCATION,
            PERMISSION_ACCESS_FINE_LOCATION
        )
    }

    fun requestCameraAccess(cameraAccessListener: ICameraAccess?) {
        this.cameraAccessListener = cameraAccessListener
        if (isCameraAvailable()) {
            requestPermission(Manifest.permission.CAMERA, PERMISSION_ACCESS_CAMERA)
        } else {
            // With neither a back nor a front camera, a denied result is made up here, so the
            // listener still gets an answer and no system dialog is shown.
            onRequestPermissionsResult(
                PERMISSION_ACCESS_CAMERA,
                arrayOf(Manifest.permission.CAMERA),
                intArrayOf(PackageManager.PERMISSION_DENIED)
            )
        }
    }

    private fun requestPermission(permission: String, requestCode: Int) {
        try {
            val checkPermission = ContextCompat.checkSelfPermission(applicationContext, permission)
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                // The system later calls onRequestPermissionsResult with the answer; the else
                // branch passes the granted status straight through instead.
                ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
            } else {
                onRequestPermissionsResult(
                    requestCode, arrayOf(permission),
                    intArrayOf(checkPermission)
                )
            }
        } catch (exception: Exception) {
            // After an exception the listener is never called for this request.
            DSMLog.e(TAG, "Exception in requesting permission for $permission", exception)
        }
    }

    /**
     * Only the first result counts; an empty array, which the system may deliver when a request is
     * cancelled, counts as denied.
     */
    private fun isPermissionGranted(grantResults: IntArray): Boolean =
        grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

    private fun checkSelfPermissions(permission: String): Int {
        try {
            if (ContextCompat.checkSelfPermission(applicationContext, permission) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                return PackageManager.PERMISSION_GRANTED
            }
        } catch (exception: Exception) {
            DSMLog.e(
                TAG,
                "Exception in check self permission for $permission",
                exception
            )
        }
        // Reached both when the permission is not held and when the check throws.
        return PackageManager.PERMISSION_DENIED
    }

    fun isLocationPermissionAlreadyGranted(): Boolean =
        checkSelfPermissions(Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    fun isCameraPermissionAlreadyGranted(): Boolean =
        checkSelfPermissions(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Unknown request codes are ignored and not passed to the superclass.
        when (requestCode) {
            PERMISSION_ACCESS_FINE_LOCATION -> {
                locationAccessListener?.onLocationAccessGranted(
                    isPermissionGranted(
                        grantResults
                    )
                )
            }
            PERMISSION_ACCESS_CAMERA -> {
                cameraAccessListener?.onCameraAccessGranted(isPermissionGranted(grantResults))
            }
        }
    }

    private fun isCameraAvailable(): Boolean =
        packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) ||
            packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)

    /**
     * Appends .fileprovider to the package name from DSMUtils, so a package a.b gives the
     * authority a.b.fileprovider.
     */
    fun getFileProviderAuthority(): String =
        DSMUtils.getPackageName(this) + ".fileprovider"

    companion object {
        private val TAG: String = DSIActivity::class.java.simpleName
        /**
         * These codes tell the two permission results apart in onRequestPermissionsResult.
         */
        private const val PERMISSION_ACCESS_FINE_LOCATION: Int = 1
        private const val PERMISSION_ACCESS_CAMERA: Int = 2
    }
}
