package com.dalvoza.androidsdk.ui.viewmodels

import androidx.lifecycle.ViewModel

/**
 * State of the online signing session, kept across configuration changes.
 */
class OnlineSigningFragmentViewModel : ViewModel() {

    /**
     * Receives a value that the signing page hands back.
     */
    interface SigningValueCallback<T> {
        fun onReceiveValue(value: T)
    }

    var isSigningReady = false
    var canDecline = false
}
