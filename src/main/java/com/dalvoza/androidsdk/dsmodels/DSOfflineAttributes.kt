package com.dalvoza.androidsdk.dsmodels

/**
 * Where and on what device a recipient signed offline.
 */
data class DSOfflineAttributes(
    val gpsLatitude: Double? = null,
    val gpsLongitude: Double? = null,
    val deviceModel: String? = null,
    val deviceName: String? = null,
    var accountESignId: String? = null,
    val offlineSigningHash: String? = null
)
