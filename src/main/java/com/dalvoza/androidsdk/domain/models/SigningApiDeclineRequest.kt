package com.dalvoza.androidsdk.domain.models

internal data class SigningApiDeclineRequest(
    val reason: String?,
    val consentWithdrawn: Boolean
)
