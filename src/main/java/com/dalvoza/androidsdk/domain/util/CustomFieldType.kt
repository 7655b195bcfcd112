/*
 * Names the two custom field kinds, text and list, and caches their array.
 */
package com.dalvoza.androidsdk.domain.util

enum class CustomFieldType {
    TEXT,
    LIST;

    companion object {
        /**
         * Kept once here, since each values() call builds a new array.
         */
        val values = values()
    }
}
