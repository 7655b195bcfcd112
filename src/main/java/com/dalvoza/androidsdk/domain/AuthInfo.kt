package com.dalvoza.androidsdk.domain

import com.dalvoza.androidsdk.domain.models.AuthSession

/**
 * Process-wide state; tokenExpiryOffset starts at 60L * 1000L = 60000.
 */
object AuthInfo {

    var authSession: AuthSession? = null

    //created initially with default offset value
    var tokenExpiryOffset: Long = 60L * 1000L

}
