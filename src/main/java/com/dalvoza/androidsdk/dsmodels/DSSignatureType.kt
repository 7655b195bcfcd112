package com.dalvoza.androidsdk.dsmodels

/**
 * What a drawing is adopted as.
 */
enum class DSSignatureType {
    SIGNATURE,
    INITIALS
}
