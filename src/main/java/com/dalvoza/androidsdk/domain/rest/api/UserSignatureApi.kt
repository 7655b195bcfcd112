/*
 * Declares Retrofit calls for a user's stored signatures: one lists them and one fetches a single
 * image. Unlike the other interfaces, these calls take no header map.
 */
package com.dalvoza.androidsdk.domain.rest.api

import com.dalvoza.esign.model.UserSignaturesInformation
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Collection of network requests for REST User Signature
 */
interface UserSignatureApi {
    /**
     * Retrofit matches path arguments by name, so their order differs harmlessly from the URL.
     * They are nullable, yet Retrofit rejects a null path value when the call is built. A null
     * includeChrome omits the query.
     */
    @GET("v2.1/accounts/{accountId}/users/{userId}/signatures/{signatureId}/{imageType}")
    @Headers("Content-Type:image/png")
    fun userSignaturesGetUserSignatureImage(
        @Path("accountId") accountId: String?,
        @Path("imageType") imageType: String?,
        @Path("signatureId") signatureId: String?,
        @Path("userId") userId: String?,
        @Query("include_chrome") includeChrome: Boolean?
    ): Call<ResponseBody>

    /**
     * A null stampType leaves the query out, and the reply is converted into
     * UserSignaturesInformation.
     */
    @GET("v2.1/accounts/{accountId}/users/{userId}/signatures")
    fun userSignaturesGetUserSignatures(
        @Path("accountId") accountId: String?,
        @Path("userId") userId: String?,
        @Query("stamp_type") stampType: String?
        ): Call<UserSignaturesInformation>
}
