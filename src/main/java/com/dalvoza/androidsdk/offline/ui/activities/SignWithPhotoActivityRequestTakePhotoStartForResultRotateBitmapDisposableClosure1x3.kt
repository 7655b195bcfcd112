/*
 * Camera-photo failure callback that clears the activity's stored photo URI and shows a short
 * "unable to read data from camera" toast, whatever the error.
 */
package com.dalvoza.androidsdk.offline.ui.activities

import android.widget.Toast

import com.dalvoza.androidsdk.R

internal class SignWithPhotoActivityRequestTakePhotoStartForResultRotateBitmapDisposableClosure1x3(private val activity: SignWithPhotoActivity) : (Throwable) -> Unit {

    override fun invoke(@Suppress("UNUSED_PARAMETER") error: Throwable) {
        activity.photoUri = null
        Toast.makeText(activity, R.string.ds_error_unable_to_read_data_from_camera, Toast.LENGTH_SHORT).show()
    }
}
