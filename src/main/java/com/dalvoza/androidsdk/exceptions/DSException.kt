/*
 * Base SDK exception that pairs an optional error code with a message, and also hands the message
 * to Exception.
 */
package com.dalvoza.androidsdk.exceptions

open class DSException(
    val errorCode: String? = null,
    val errorMsg: String?
) : Exception(errorMsg) {
    /**
     * Message-only form, which leaves errorCode at its null default.
     */
    constructor(message: String?) : this(errorMsg = message)
}
