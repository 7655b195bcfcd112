/*
 * Shows a short toast through the delegate singleton's application context each time it is
 * invoked.
 */
package com.dalvoza.androidsdk.offline.ui.fragments

import android.widget.Toast
import com.dalvoza.androidsdk.offline.DSMOfflineDelegate

internal object OfflineSigningFragmentOnSingleTapConfirmedClosure2 : () -> Unit {

  override fun invoke() {
    Toast.makeText(DSMOfflineDelegate.getInstance().applicationContext,
      "No annotation found at this point", Toast.LENGTH_SHORT).show()
  }
}
