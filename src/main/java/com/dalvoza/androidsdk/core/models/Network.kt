/*
 * Immutable value holding a network connection's type, availability, speed flag and link speeds.
 */
package com.dalvoza.androidsdk.core.models

/**
 * Only `available` and `isFastConnection` are required; link speeds default to -1.
 */
data class Network(
    val type: String = "",
    val subType: String = "",
    val available: Boolean,
    val isFastConnection: Boolean,
    val upStreamLinkSpeedInKbps: Int = -1,
    val downStreamLinkSpeedInKbps: Int = -1
)
