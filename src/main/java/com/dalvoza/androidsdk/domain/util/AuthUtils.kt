package com.dalvoza.androidsdk.domain.util

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.network.DSMBaseService
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.core.util.Generated
import com.dalvoza.androidsdk.domain.AuthInfo
import com.dalvoza.androidsdk.domain.models.AuthSession
import com.dalvoza.androidsdk.domain.models.AuthUser
import com.dalvoza.androidsdk.domain.rest.model.UserInfo
import com.dalvoza.androidsdk.domain.rest.service.AuthenticationService
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import io.reactivex.Single
import java.util.UUID

const val ERROR_AUTHENTICATION_DATA_NOT_STORED = "Data is not stored"
const val ERROR_AUTHENTICATION_NO_VALID_SESSION = "Invalid, missing, or expired session"
const val ERROR_AUTHENTICATION_AUTHUSER_NULL = "DSAuthUser is null"
const val ERROR_AUTHENTICATION_AUTHUSER_DATA_NULL = "DSAuthUser data is null"
const val ERROR_AUTHENTICATION_USERINFO_NULL = "UserInfo is null"

private const val TAG = "Auth"

@Generated
object AuthUtils {
    @Throws(DSAuthenticationException::class)
    fun getAuthUser(): AuthUser {
        val data =
            DSMCore
                .getInstance()
                .secureStore
                ?.getData("DSAuthUser")
        if (data == null) {
            DSMLog.e(TAG, ERROR_AUTHENTICATION_AUTHUSER_NULL)
            throw DSAuthenticationException(ERROR_AUTHENTICATION_AUTHUSER_DATA_NULL)
        }
        val jsonData = data.toString(Charsets.UTF_8)
        var authUser: AuthUser? = null
        try {
            authUser = DSMUtils.gson.fromJson(jsonData, AuthUser::class.java)
        } catch (ex: Exception) {
            DSMLog.d(TAG, ex)
        }
        if (authUser == null) {
            DSMLog.e(TAG, ERROR_AUTHENTICATION_AUTHUSER_NULL)
            throw DSAuthenticationException(ERROR_AUTHENTICATION_AUTHUSER_NULL)
        }
        DSMCore.getInstance().accountId = authUser.user.accountId
        return authUser
    }

    fun hasValidAndActiveSession(user: AuthUser?): Boolean {
        if (user == null) return false

        val session: AuthSession = user.authSession
        return (session.isLegacy() && !session.isLegacyAuthExpired()) ||
                (
                        session.accessToken != null &&
                                session.accessTokenExpiryTime != null &&
                                System.currentTimeMillis() < session.accessTokenExpiryTime!!
                        )
    }

    fun getAuthenticationHeader(): Pair<String, String> {
        return try {
            val authSession = getAuthUser().authSession
            var headerName = ""
            var headerValue = ""

            if (!TextUtils.isEmpty(authSession.accessToken)) {
                headerName = "Authorization"
                headerValue = "Bearer " + authSession.accessToken
            } else if (!authSession.isLegacyAuthExpired()) {
                val apiPassword = authSession.apiPassword
                if (apiPassword != null) {
                    headerName = "X-DocuSign-Authentication"
                    val userEmail = getAuthUser().user.email
                    headerValue = DSMBaseService.getXDocuSignAuthenticationHeader(
                        userEmail,
                        apiPassword
                    )
                }
            }
            Pair(headerName, headerValue)
        } catch (ex: Exception) {
            DSMLog.d(TAG, ex)
            Pair("", "")
        }
    }

    fun isAccessTokenOrPasswordValid(): Single<Boolean> {
        val context = DSMCore.getInstance().context

        return if (!DSISharedPreferences(context).isAuthNeeded()) {
            Single.just(true)
        } else {
            Single.create { emitter ->
                try {
                    val authUser = getAuthUser()

                    if (hasValidAndActiveSession(authUser)) {
                        emitter.onSuccess(true)
                    } else if (authUser.authSession.isLegacy()) {
                        emitter.onError(DSAuthenticationException("Session has expired. Please log in again."))
                    } else {
                        val refreshToken = authUser.authSession.refreshToken
                        if (refreshToken != null) {
                            val success = refreshAuthToken(refreshToken)
                            emitter.onSuccess(success)
                        } else {
                            emitter.onError(DSAuthenticationException("Access token has expired and no refresh token exists."))
                        }
                    }
                } catch (ex: DSAuthenticationException) {
                    emitter.onError(ex)
                }
            }
        }
    }

    internal fun refreshAuthToken(refreshToken: String): Boolean {
        val authenticationService = AuthenticationService()
        return try {
            val observable = authenticationService.getAuthTokenWithRefreshTokenObservable(refreshToken)
            val authToken = observable.blockingFirst()

            if (authToken != null) {
                val authSession = AuthSession(
                    accessToken = authToken.access_token,
                    refreshToken = authToken.refresh_token,
                    accessTokenExpiryTime = getNormalizedExpiryTime(authToken.expires_in),
                    null
                )

                val authUser = getAuthUser()
                setAuthSession(authSession)
                val updatedAuthUser = AuthUser(
                    user = authUser.user,
                    authSession = authSession,
                    restBaseUrl = authUser.restBaseUrl
                )

                try {
                    setAuthUser(updatedAuthUser)
                    DSMCore.getInstance().accountId = getAccountId()
                    DSMCore.getInstance().accountName = getAccountName()
                    true
                } catch (ex: DSAuthenticationException) {
                    DSMLog.e(TAG, "Error refreshing access token", ex)
                    false
                }
            } else {
                false
            }
        } catch (ex: Exception) {
            DSMLog.e(TAG, "Error refreshing access token", ex)
            false
        }
    }

    @Throws(DSAuthenticationException::class)
    fun setAuthUser(
        authUser: AuthUser,
        force: Boolean = false,
    ) {
        if (!force &&
            TextUtils.isEmpty(authUser.authSession.accessToken) &&
            TextUtils.isEmpty(authUser.authSession.apiPassword)
        ) {
            DSMLog.e(TAG, ERROR_AUTHENTICATION_NO_VALID_SESSION)
            throw DSAuthenticationException(ERROR_AUTHENTICATION_NO_VALID_SESSION)
        }

        val authData = DSMUtils.gson.toJson(authUser)
        if (authData == null) {
            DSMLog.e(TAG, "AuthUser Data is null")
            throw DSAuthenticationException(ERROR_AUTHENTICATION_AUTHUSER_NULL)
        }

        val isSet = DSMCore.getInstance().secureStore?.setData(
            key = "DSAuthUser",
            authData.toByteArray(),
        )

        if (isSet == false) {
            DSMLog.e(TAG, ERROR_AUTHENTICATION_DATA_NOT_STORED)
            throw DSAuthenticationException(ERROR_AUTHENTICATION_DATA_NOT_STORED)
        }

        DSMCore.getInstance().networkConfig.restBaseUrl = authUser.restBaseUrl
        DSMCore.getInstance().accountId = getAccountId()
        DSMCore.getInstance().accountName = getAccountName()
    }

    @Throws(DSAuthenticationException::class, DSMCoreException::class)
    fun setUserInfoAndAuthUser(
        context: Context,
        authUser: AuthUser,
        userInfo: UserInfo,
    ) {
        if (TextUtils.isEmpty(AuthInfo.authSession?.accessToken) &&
            TextUtils.isEmpty(AuthInfo.authSession?.apiPassword)
        ) {
            DSMLog.e(TAG, "Access token is empty")
            throw DSAuthenticationException(ERROR_AUTHENTICATION_NO_VALID_SESSION)
        }

        val authUserData = DSMUtils.gson.toJson(authUser)
        if (authUserData == null) {
            DSMLog.e(TAG, "AuthUser Data is null")
            throw DSAuthenticationException(ERROR_AUTHENTICATION_AUTHUSER_NULL)
        }

        val secureStore = DSMCore.getInstance().secureStore
        val isSetAuthData =
            secureStore?.setData(
                key = "DSAuthUser",
                authUserData.toByteArray(),
            )

        if (isSetAuthData == false) {
            DSMLog.e(TAG, ERROR_AUTHENTICATION_DATA_NOT_STORED)
            throw DSAuthenticationException(ERROR_AUTHENTICATION_DATA_NOT_STORED)
        }

        val userInfoData = DSMUtils.gson.toJson(userInfo)
        if (userInfoData == null) {
            DSMLog.e(TAG, "Error converting user info object to json")
            throw DSAuthenticationException(ERROR_AUTHENTICATION_USERINFO_NULL)
        }

        val isSetUserData =
            secureStore?.setData(
                key = "DSUserInfo",
                userInfoData.toByteArray(),
            )
        if (isSetUserData == false) {
            DSMLog.e(TAG, "Error storing user info object")
            throw DSAuthenticationException(ERROR_AUTHENTICATION_DATA_NOT_STORED)
        }

        DSMCore.getInstance().accountId = getAccountId()
        DSMCore.getInstance().accountName = getAccountName()
    }

    @Throws(DSMCoreException::class)
    fun clearCachedUserData() {
        DSMCore
            .getInstance()
            .secureStore
            ?.clearData()

        // clear cookies
        DSMUtils.clearWebViewCookies()
    }

    @Throws(DSMCoreException::class)
    fun getUserInfo(context: Context): UserInfo? {
        return try {
            val userInfoData =
                DSMCore
                    .getInstance()
                    .secureStore
                    ?.getData("DSUserInfo")
            if (userInfoData == null) {
                DSMLog.e(TAG, "UserInfo data is null")
                return null
            }

            val userInfoJson = userInfoData.toString(Charsets.UTF_8)
            val userInfo = DSMUtils.gson.fromJson(userInfoJson, UserInfo::class.java)
            if (userInfo == null) {
                DSMLog.e(TAG, "UserInfo is null")
                return null
            }
            userInfo
        } catch (ex: DSAuthenticationException) {
            DSMLog.e(TAG, ex.message ?: "Exception message is null")
            null
        }
    }

    @Throws(DSMCoreException::class)
    internal fun getUserInfo(): UserInfo? {
        return try {
            val userInfoData =
                DSMCore
                    .getInstance()
                    .secureStore
                    ?.getData("DSUserInfo")
            if (userInfoData == null) {
                DSMLog.e(TAG, "UserInfo data is null")
                return null
            }

            val userInfoJson = userInfoData.toString(Charsets.UTF_8)
            return DSMUtils.gson.fromJson(
                userInfoJson,
                UserInfo::class.java,
            ) ?: run {
                DSMLog.e(TAG, ERROR_AUTHENTICATION_USERINFO_NULL)
                null
            }
        } catch (ex: DSAuthenticationException) {
            DSMLog.e(TAG, ex.message ?: "Exception message is null")
            null
        }
    }

    fun getAccountId(): String {
        var accountId = ""
        try {
            val authUser = getAuthUser()
            accountId = authUser.user.accountId
        } catch (ex: DSAuthenticationException) {
            DSMLog.e(TAG, ex)
        }
        return accountId
    }

    @Throws(DSMCoreException::class)
    fun getLoggedInAccountName(): String? {
        try {
            val userInfo = getUserInfo()
            val authUser = getAuthUser()
            val currentAccount =
                userInfo?.accounts?.find {
                    it.account_id == authUser.user.accountId
                }
            return currentAccount?.account_name
        } catch (ex: DSAuthenticationException) {
            DSMLog.e(TAG, ex)
        }
        return null
    }

    @Throws(DSMCoreException::class)
    fun getAuthTokenHeaderMap(): Map<String, String> {
        val context = DSMCore.getInstance().context
        val map = DSMUtils.getCommonApiHeaders(context, UUID.randomUUID().toString())

        map["Content-Type"] = "application/x-www-form-URLencoded"
        map["Authorization"] = getOAuthHeader()
        return map
    }

    @Throws(DSMCoreException::class)
    fun getOAuthHeader(): String {
        val clientSecret =
            if (!DSMCore.getInstance()
                    .clientSecret
                    .isNullOrEmpty()
            ) {
                DSMCore.getInstance().clientSecret
            } else if (!DSMCore.getInstance()
                    .oauthClientId
                    .isNullOrEmpty()
            ) {
                DSMCore.getInstance().oauthClientId
            } else {
                ""
            }
        val authString = "${DSMCore.getInstance().integratorKey}:$clientSecret"
        val encodedAuth = Base64.encodeToString(authString.toByteArray(), Base64.NO_WRAP)
        return "Basic $encodedAuth"
    }

    @Throws(DSMCoreException::class)
    fun getAccountName(): String = getLoggedInAccountName() ?: ""

    @Throws(DSAuthenticationException::class)
    fun setAuthSession(authSession: AuthSession) {
        AuthInfo.authSession = authSession
    }

    fun getNormalizedExpiryTime(expiresInSec: Int): Long {
        val expiresInMs = (expiresInSec * 1000).toLong()
        val normalizedExpiresIn: Long = expiresInMs - AuthInfo.tokenExpiryOffset
        return if (normalizedExpiresIn > 0) {
            normalizedExpiresIn + System.currentTimeMillis()
        } else {
            expiresInMs + System.currentTimeMillis() // If the normalized value is negative, use the original expiresIn.
        }
    }
}
