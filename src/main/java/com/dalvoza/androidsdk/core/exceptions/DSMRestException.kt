package com.dalvoza.androidsdk.core.exceptions

import com.dalvoza.androidsdk.core.util.Generated

/**
 * A REST call that failed: the HTTP response code and the error code and message of the response body.
 */
@Generated
class DSMRestException(
    val responseCode: Int,
    errorCode: String?,
    errorMsg: String? = null
) : DSMException(errorCode, errorMsg)
