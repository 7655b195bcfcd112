package com.dalvoza.androidsdk.domain.rest.model

/**
 * Simple class for deserializing user account information during login.
 */
data class Account(
    val account_id: String,
    val is_default: Boolean,
    val account_name: String,
    val base_uri: String
)
