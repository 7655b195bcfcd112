/*
 * Holds a signed-in session's tokens, expiry time and optional API password.
 */
package com.dalvoza.androidsdk.domain.models

data class AuthSession(

    var accessToken: String?,

    var refreshToken: String?,

    val accessTokenExpiryTime: Long?,

    var apiPassword: String?
) {
    fun isLegacy(): Boolean {
        return !apiPassword.isNullOrEmpty()
    }

    fun isLegacyAuthExpired(): Boolean {
        // A session counts as expired only when it is legacy, has an expiry time set, and the
        // current epoch millis are past that time.
        return isLegacy() && accessTokenExpiryTime != null && System.currentTimeMillis() > accessTokenExpiryTime
    }
}
