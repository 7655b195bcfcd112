package com.dalvoza.androidsdk.core.exceptions

/**
 * Base of the core exceptions.
 *
 * @param errorCode error code
 * @param message error message
 */
open class DSMException(
    val errorCode: String? = null,
    message: String? = null
) : Exception(message) {

    val errorMsg: String?
        get() = message
}
