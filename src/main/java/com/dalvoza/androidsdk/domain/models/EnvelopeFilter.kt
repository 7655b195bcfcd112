/*
 * Boolean flags that choose which envelope parts to include.
 */
package com.dalvoza.androidsdk.domain.models

/**
 * Only the last two flags have defaults, both false.
 */
data class EnvelopeFilter(
    val includeDocuments: Boolean,
    val includeRecipients: Boolean,
    val includeTabs: Boolean,
    val includeCustomFields: Boolean = false,
    val includeFormDefinition: Boolean = false
)
