/*
 * Kinds of signer, each with a string value. NONE maps to "Unknown".
 */
package com.dalvoza.androidsdk.core.telemetry.models

/**
 * Signer types
 */
enum class SignerType(val type: String) {
    IN_PERSON_SIGNER("InPersonSigner"),
    REMOTE_SIGNER("RemoteSigner"),
    CARBON_COPY("CarbonCopy"),
    NONE("Unknown")
}
