package com.dalvoza.androidsdk.exceptions

import com.dalvoza.androidsdk.core.util.Generated

@Generated
class DSOfflineSigningException(errorMsg: String?) :
    DSException(errorMsg = errorMsg)
