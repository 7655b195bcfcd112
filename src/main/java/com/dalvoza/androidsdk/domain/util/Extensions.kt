package com.dalvoza.androidsdk.domain.util

/**
 * Used in Kotlin ternary operators
 */
object Extensions {
    /**
     * Returns null when condition is false, so pair it with ?: for else.
     */
    fun <T> then(condition: Boolean, ifTrueThen: T): T? {
        return if (condition) ifTrueThen else null
    }
}
