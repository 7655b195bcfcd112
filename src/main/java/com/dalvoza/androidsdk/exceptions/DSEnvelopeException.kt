/*
 * Reports envelope failures with a string error code, such as a DSErrorCodes value passed through
 * toString, plus a message.
 */
package com.dalvoza.androidsdk.exceptions

class DSEnvelopeException(
    errorCode: String?,
    errorMsg: String?
) : DSException(errorCode, errorMsg)
