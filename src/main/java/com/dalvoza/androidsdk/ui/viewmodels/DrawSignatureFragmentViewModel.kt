/*
 * Keeps the drawn signature bitmap in a ViewModel; it stays null until a caller sets it.
 */
package com.dalvoza.androidsdk.ui.viewmodels

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel

internal class DrawSignatureFragmentViewModel : ViewModel() {
    var signatureBitmap: Bitmap? = null
}
