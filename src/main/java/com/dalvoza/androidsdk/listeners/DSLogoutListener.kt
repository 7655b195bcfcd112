package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.exceptions.DSAuthenticationException

/**
 * Result of a logout.
 */
interface DSLogoutListener {
    /** The user is logged out. */
    fun onSuccess()

    /** The logout failed. */
    fun onError(exception: DSAuthenticationException)
}
