/*
 * Ways a signature is adopted, each with a string value. NONE maps to "unknown".
 */
package com.dalvoza.androidsdk.core.telemetry.models

/**
 * Sign adoption methods
 */
enum class SignAdoptionMethod(val method: String) {
    PHOTO("photo"),
    DRAW("draw"),
    NONE("unknown")
}
