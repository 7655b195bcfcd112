package com.dalvoza.androidsdk.domain.models

import com.dalvoza.androidsdk.dsmodels.DSRecipientType

data class TelemetryRecipient(
    val recipientId: String,
    val type: DSRecipientType,
    val routingOrder: Int?,
    val roleName: String?
)
