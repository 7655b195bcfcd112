/*
 * Holds a read-only error code and message that Gson fills from API error replies.
 */
package com.dalvoza.androidsdk.domain.rest.model

import com.google.gson.annotations.SerializedName

/**
 * Get Error Details from API.
 */
class ErrorDetails {
    var errorCode: String? = null
        private set

    /**
     * Also accepts the message key.
     */
    @SerializedName(value = "errorMessage", alternate = ["message"])
    var errorMessage: String? = null
        private set
}
