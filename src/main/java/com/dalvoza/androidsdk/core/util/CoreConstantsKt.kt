/*
 * Runs the given block only in debug builds; JvmName fixes the Java class name.
 */
@file:JvmName("CoreConstantsKt")

package com.dalvoza.androidsdk.core.util

import com.dalvoza.androidsdk.core.BuildConfig

internal fun isDebug(block: () -> Unit) {
    if (BuildConfig.DEBUG) {
        block()
    }
}
