package com.dalvoza.androidsdk.core.network.model

import com.google.gson.annotations.SerializedName

/**
 * Error body of a failed REST call.
 */
data class ErrorResponse(
    @SerializedName("errorCode")
    val errorCode: String?,
    @SerializedName("message")
    val message: String?
)
