package com.dalvoza.androidsdk.domain.models

data class SigningApiDeclineOptions(
    val canUseOwnReason: Boolean,
    val reasonIsRequired: Boolean,
    val canWithdrawConsent: Boolean,
    val reasonChoices: Array<String>
)
