/*
 * Turns the result of an access-token login into a user, packaged as a function object that takes
 * a nullable UserInfo. On success, the delegate builds an AuthUser for the given account id, then
 * passes it with the raw info and the listener to checkForPreviousUserInfo.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.models.AuthUser
import com.dalvoza.androidsdk.domain.rest.model.UserInfo
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.listeners.DSAuthenticationListener

internal class DSAuthenticationDelegateLoginWithAccessTokenAuthenticationDisposableClosure(
    private val listener: DSAuthenticationListener,
    private val delegate: DSAuthenticationDelegate,
    private val userAccountId: String,
    private val context: Context
) :
    ((UserInfo?) -> Unit) {

    override fun invoke(userInfo: UserInfo?) {
        // A null result logs an error and goes to the listener as a generic authentication
        // failure.
        if (userInfo == null) {
            DSMLog.e(DSAuthenticationDelegate.TAG, "UserInfo is null")
            listener.onError(DSAuthenticationException("Unable to authenticate using provided access token"))
        } else {
            val user: AuthUser = delegate.processUserInfo(userInfo, userAccountId)
            delegate.checkForPreviousUserInfo(context, user, userInfo, null, listener)
        }
    }

}
