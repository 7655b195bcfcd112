package com.dalvoza.androidsdk.domain.rest.model

/**
 * Simple class for deserializing returned json details during login.
 */
data class AuthToken(
    val access_token: String,
    val token_type: String,
    val refresh_token: String,
    val expires_in: Int
)
