/*
 * Yes and no states, each with a lowercase string value.
 */
package com.dalvoza.androidsdk.core.telemetry.models

/**
 * Status values
 */
enum class Status(val state: String) {
    YES("yes"),
    NO("no")
}
