/*
 * Reports a sync failure that carries an error code string from the caller alongside its message.
 */
package com.dalvoza.androidsdk.exceptions

class DSSyncException(
    errorCode: String?,
    errorMsg: String?
) : DSException(errorCode, errorMsg)
