package com.dalvoza.androidsdk.exceptions

import com.dalvoza.androidsdk.core.util.Generated

@Generated
class DSConsumerDisclosureException(errorMsg: String?) :
    DSException(errorMsg = errorMsg)
