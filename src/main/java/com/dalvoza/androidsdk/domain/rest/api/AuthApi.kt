/*
 * Declares the Retrofit login endpoints: a form-encoded token request and a user-info request,
 * each sending headers built by the caller.
 */
package com.dalvoza.androidsdk.domain.rest.api

import com.dalvoza.androidsdk.domain.rest.model.AuthToken
import com.dalvoza.androidsdk.domain.rest.model.UserInfo
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Collection of network requests for REST authentication service.
 */
interface AuthApi {

    /**
     * The leading slash resolves the path from the host root of the base URL, unlike the relative
     * paths in the other interfaces; each body map entry becomes one URL-encoded form field.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    fun fetchAuthToken(
        @HeaderMap headers: Map<String, String>,
        @FieldMap body: Map<String, String>
    ): Observable<AuthToken>

    /**
     * Sends no body; all headers come from the caller's map.
     */
    @GET("/oauth/userinfo")
    fun fetchUserInfo(
        @HeaderMap headers: Map<String, String>
    ): Observable<UserInfo>
}
