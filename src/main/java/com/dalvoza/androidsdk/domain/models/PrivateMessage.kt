package com.dalvoza.androidsdk.domain.models

/**
 * Class representing a 'private message'
 */
data class PrivateMessage(
    val senderName: String?,
    val companyName: String?,
    val message: String
)
