/*
 * An envelope error that hands its code and message unchanged to DSMException.
 */
package com.dalvoza.androidsdk.core.exceptions

class DSMEnvelopeException(
    errorCode: String?,
    errorMsg: String?
) : DSMException(errorCode, errorMsg)
