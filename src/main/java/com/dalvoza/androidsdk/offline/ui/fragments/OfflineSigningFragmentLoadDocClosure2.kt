/*
 * Logs a fixed missing-document message whenever invoked; the throwable itself is ignored, hence
 * the suppressed warning.
 */
package com.dalvoza.androidsdk.offline.ui.fragments

import com.dalvoza.androidsdk.core.util.DSMLog

@Suppress("UNUSED_PARAMETER")
internal object OfflineSigningFragmentLoadDocClosure2 : (Throwable) -> Unit {

  override fun invoke(error: Throwable) {
    DSMLog.e(TAG, "Document file does not exists")
  }

  private const val TAG = "OfflineSigningFragment"
}
