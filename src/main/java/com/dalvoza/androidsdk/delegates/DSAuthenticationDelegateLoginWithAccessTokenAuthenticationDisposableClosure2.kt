/*
 * Handles the failure path of an access-token login. The throwable is logged under the delegate's
 * tag, and the listener gets the same generic authentication error as for a null result, without
 * the original cause attached.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.listeners.DSAuthenticationListener

internal class DSAuthenticationDelegateLoginWithAccessTokenAuthenticationDisposableClosure2(
    private val listener: DSAuthenticationListener
) :
    ((Throwable) -> Unit) {

    override fun invoke(throwable: Throwable) {
        DSMLog.e(DSAuthenticationDelegate.TAG, throwable)
        listener.onError(DSAuthenticationException("Unable to authenticate using provided access token"))
    }
}
