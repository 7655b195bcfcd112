/*
 * Handles the result of an image size check. A valid size stores the bitmap through the view
 * model, skipped if it is null, then finishes signing; otherwise it records an error and shows the
 * localized compression error dialog.
 */
package com.dalvoza.androidsdk.offline.ui.fragments

import android.graphics.Bitmap
import com.dalvoza.androidsdk.offline.R

internal class OfflineSigningFragmentCompressImageAndFinishSigningOnResourceReadyClosure2x1(
  private val fragment: OfflineSigningFragment,
  private val bitmap: Bitmap
) : (Boolean) -> Unit {

  override fun invoke(isValidSize: Boolean) {
    if (isValidSize) {
      fragment.viewModel?.setSignWithPhotoImage(bitmap)
      fragment.finishSigningAndUpdateRecipient()
    } else {
      fragment.errorMessage = "Compressed image is greater than 200 KB"
      val errorSignWithImage = fragment.getString(R.string.ds_error_compressing_image)
      fragment.showSignWithPhotoErrorDialog(errorSignWithImage)
    }
  }
}
