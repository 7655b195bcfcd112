package com.dalvoza.androidsdk.exceptions

import com.dalvoza.androidsdk.core.util.Generated

@Generated
class DSRestException(
    val responseCode: Int,
    errorCode: String?,
    errorMsg: String? = null
) : DSException(errorCode, errorMsg)
