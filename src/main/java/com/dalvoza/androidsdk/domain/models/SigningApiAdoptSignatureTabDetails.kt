/*
 * Carries a signing API tab's type and its left, top, width and height.
 */
package com.dalvoza.androidsdk.domain.models

/**
 * Data mapping of tab details sent from signing API.
 */
data class SigningApiAdoptSignatureTabDetails(
    val type: String,
    val left: Float,
    val top: Float,
    val width: Float,
    val height: Float
) {
    /**
     * Known type values; because type is a plain String, other values are not rejected.
     */
    companion object {
        const val INITIAL_HERE = "InitialHere"
        const val INITIAL_HERE_OPTIONAL = "InitialHereOptional"
        const val SIGN_HERE = "SignHere"
        const val SIGN_HERE_OPTIONAL = "SignHereOptional"
    }
}
