package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException

/**
 * Result of a login or an account switch.
 */
interface DSAuthenticationListener {
    /** The user is logged in. */
    fun onSuccess(user: DSUser)

    /** The login failed. */
    fun onError(exception: DSAuthenticationException)
}
