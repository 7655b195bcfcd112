package com.dalvoza.androidsdk.domain.models

/**
 * Data mapping of consumer disclosure configuration sent from signing API.
 */
data class SigningApiConsumerDisclosure(
    val senderName: String,
    val senderCompany: String,
    val esignAgreement: String,
    val accountEsignId: String
)
