package com.dalvoza.androidsdk.core.network.model

/**
 * The servers that the SDK talks to.
 *
 * @property accountServerBaseUrl base url of the account (OAuth) server
 * @property restBaseUrl base url of the eSignature REST API
 */
data class DSMNetworkConfig(
    var accountServerBaseUrl: String,
    var restBaseUrl: String
)
