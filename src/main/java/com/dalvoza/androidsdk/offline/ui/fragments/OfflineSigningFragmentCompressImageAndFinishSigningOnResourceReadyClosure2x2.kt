/*
 * On a failed compression, shows the throwable's message in the sign-with-photo error dialog, or
 * fixed text when the message is null.
 */
package com.dalvoza.androidsdk.offline.ui.fragments

internal class OfflineSigningFragmentCompressImageAndFinishSigningOnResourceReadyClosure2x2(
  private val fragment: OfflineSigningFragment
) : (Throwable) -> Unit {

  override fun invoke(error: Throwable) {
    val errorSignWithImage = error.message ?: "Compressed image is greater than 200 KB"
    fragment.showSignWithPhotoErrorDialog(errorSignWithImage)
  }
}
