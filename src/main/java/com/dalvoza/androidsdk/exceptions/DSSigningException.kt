/*
 * Reports a signing failure that holds only a message; its errorCode is always null.
 */
package com.dalvoza.androidsdk.exceptions

class DSSigningException(errorMsg: String?) : DSException(errorMsg = errorMsg)
