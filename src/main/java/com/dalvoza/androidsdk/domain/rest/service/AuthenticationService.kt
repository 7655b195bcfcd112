package com.dalvoza.androidsdk.domain.rest.service

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.network.DSMRetrofitService
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.rest.api.AuthApi
import com.dalvoza.androidsdk.domain.rest.model.AuthToken
import com.dalvoza.androidsdk.domain.rest.model.UserInfo
import com.dalvoza.androidsdk.domain.util.AuthUtils
import io.reactivex.Observable
import io.reactivex.Single
import java.util.UUID

/**
 * Retrofit service class for operations related to authentication and access code retrieval.
 */
internal class AuthenticationService : DSMRetrofitService() {

    /**
     * Created on first use, so accountServerRetrofit is read only when an auth call is actually
     * made.
     */
    private val authApi: AuthApi by lazy { initAuthApi() }

    private fun initAuthApi(): AuthApi {
        return accountServerRetrofit.create(AuthApi::class.java)
    }

    internal fun getAuthApi(): AuthApi = authApi

    /**
     * Return the [Observable] that emits the response which contains the [AuthToken]
     * if it happens successfully.
     *
     * This is the API call that allows you to exchange an authorization code
     * for an access token.
     *
     * @param authCode authorization code to use for the exchange
     * @return Observable that emits the response object of the call if it happens successfully
     */
    @Throws(DSMCoreException::class)
    fun getAuthTokenObservable(authCode: String): Observable<AuthToken> {
        // Both token calls use the same fetchAuthToken endpoint and headers; only the grant type
        // in the body map differs.
        return getAuthApi().fetchAuthToken(
            AuthUtils.getAuthTokenHeaderMap(),
            getAuthTokenBodyMap(authCode)
        )
    }

    /**
     * Get authToken using a Refresh Token
     */
    @Throws(DSMCoreException::class)
    fun getAuthTokenWithRefreshTokenObservable(refreshToken: String): Observable<AuthToken> {
        return getAuthApi().fetchAuthToken(
            AuthUtils.getAuthTokenHeaderMap(),
            getAuthTokenWithRefreshTokenBodyMap(refreshToken)
        )
    }

    /**
     * Create map of [String] whose keys and values consist of
     * the body params to be sent in an authToken request
     */
    @Throws(DSMCoreException::class)
    fun getAuthTokenBodyMap(authCode: String): Map<String, String> {
        // Example: code "abc" with no redirect URI gives {grant_type=authorization_code,
        // code=abc}.
        val bodyParamMap: MutableMap<String, String> = mutableMapOf()
        bodyParamMap[AUTHENTICATION_BODY_KEY_GRANT_TYPE] =
            AUTHENTICATION_BODY_VALUE_AUTH_CODE_GRANT_TYPE
        bodyParamMap[AUTHENTICATION_BODY_KEY_CODE] = authCode
        // redirect_uri is sent only when DSMCore has one configured; otherwise the body holds just
        // grant_type and code.
        DSMCore.getInstance().redirectUri?.let { redirectUri ->
            bodyParamMap[AUTHENTICATION_BODY_KEY_REDIRECT_URI] = redirectUri
        }
        return bodyParamMap
    }

    /**
     * Create map of [String] whose keys and values consist of
     * the body params to be sent in refresh token request
     */
    fun getAuthTokenWithRefreshTokenBodyMap(refreshToken: String): Map<String, String> {
        val bodyParamMap: MutableMap<String, String> = mutableMapOf()
        bodyParamMap[AUTHENTICATION_BODY_KEY_GRANT_TYPE] =
            AUTHENTICATION_BODY_VALUE_REFRESH_TOKEN_GRANT_TYPE
        // The refresh body never includes redirect_uri, only the grant type and the token itself.
        bodyParamMap[AUTHENTICATION_BODY_KEY_REFRESH_TOKEN] = refreshToken
        return bodyParamMap
    }

    /**
     * Return the [Observable] that emits the response that contains the [UserInfo]
     * if it happens successfully
     *
     * @param accessToken accessToken to pass off as an authorization header
     * @return Observable that emits the response object of the call if it happens successfully
     */
    fun getUserInfoObservable(accessToken: String): Observable<UserInfo> {
        return getAuthApi().fetchUserInfo(getAuthorizationHeader(accessToken))
    }

    /**
     * Return a [Map] with common headers, and the authorization header, whose keys and values consist of
     * the various header params to be sent in an API call with auth
     */
    fun getAuthorizationHeader(accessToken: String): Map<String, String> {
        // A fresh random UUID is passed with the common headers on every call.
        val authorizationHeaderMap = DSMUtils.getCommonApiHeaders(
            DSMCore.getInstance().context,
            UUID.randomUUID().toString()
        )
        // Set after the common headers, so this bearer value replaces any Authorization entry they
        // already hold.
        authorizationHeaderMap["Authorization"] = "Bearer " + accessToken
        return authorizationHeaderMap
    }

    /**
     * Validity is delegated to AuthUtils, the same check AccountService uses.
     */
    override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> {
        return AuthUtils.isAccessTokenOrPasswordValid()
    }

    companion object {
        // Body params of the auth API call
        const val AUTHENTICATION_BODY_KEY_GRANT_TYPE = "grant_type"
        const val AUTHENTICATION_BODY_KEY_CODE = "code"
        const val AUTHENTICATION_BODY_KEY_REDIRECT_URI = "redirect_uri"
        const val AUTHENTICATION_BODY_KEY_REFRESH_TOKEN = "refresh_token"
        /**
         * These grant type values are the standard OAuth 2.0 token request values.
         */
        const val AUTHENTICATION_BODY_VALUE_AUTH_CODE_GRANT_TYPE = "authorization_code"
        const val AUTHENTICATION_BODY_VALUE_REFRESH_TOKEN_GRANT_TYPE = "refresh_token"
    }
}
