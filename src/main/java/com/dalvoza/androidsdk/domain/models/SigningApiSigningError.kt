package com.dalvoza.androidsdk.domain.models

data class SigningApiSigningError(
    val title: String?,
    val errorMessage: String?,
    val reload: Boolean,
    val redirectUrl: String?
)
