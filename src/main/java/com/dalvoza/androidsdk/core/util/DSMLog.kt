/*
 * Wraps android.util.Log with a process-wide mode: d and i write nothing in PRODUCTION, while
 * every e method always writes. A null tag falls back to "DSMLog".
 */
package com.dalvoza.androidsdk.core.util

import android.util.Log

/**
 * The SDK's logger: everything is logged in DEBUG and LEARNING mode, only errors in PRODUCTION.
 */
object DSMLog {

    private const val TAG = "DSMLog"
    /**
     * Starts as DEBUG, so debug and info output appears until setMode changes it.
     */
    private var mode = DSMMode.DEBUG

    fun setMode(mode: DSMMode) {
        this.mode = mode
    }

    fun d(tag: String?, msg: String?) {
        if (mode != DSMMode.PRODUCTION) Log.d(tag ?: TAG, msg ?: "")
    }

    fun d(tag: String?, t: Throwable) {
        if (mode != DSMMode.PRODUCTION) Log.d(tag ?: TAG, t.message, t)
    }

    fun i(tag: String?, msg: String?) {
        if (mode != DSMMode.PRODUCTION) Log.i(tag ?: TAG, msg ?: "")
    }

    fun e(msg: String?) {
        Log.e(TAG, msg ?: "")
    }

    fun e(tag: String?, msg: String?) {
        Log.e(tag ?: TAG, msg ?: "")
    }

    fun e(tag: String?, t: Throwable) {
        Log.e(tag ?: TAG, t.message, t)
    }

    fun e(tag: String?, msg: String?, t: Throwable?) {
        Log.e(tag ?: TAG, msg ?: "", t)
    }
}
