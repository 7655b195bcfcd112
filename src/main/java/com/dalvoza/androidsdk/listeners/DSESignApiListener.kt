package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.exceptions.DSRestException

/**
 * Result of an eSignature REST API call.
 */
interface DSESignApiListener {
    /** The call's response body, or null when it has none. */
    fun onSuccess(response: Any?)

    /** The call failed. */
    fun onError(exception: DSRestException)
}
