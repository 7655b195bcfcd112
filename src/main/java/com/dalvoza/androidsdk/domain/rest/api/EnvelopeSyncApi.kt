/*
 * Declares multipart Retrofit calls that send recipient and tab data to the server. One updates
 * recipients on an existing envelope with offline_signing set, and the other creates a new
 * envelope carrying signature and initials tab parts.
 */
package com.dalvoza.androidsdk.domain.rest.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * Sync recipient with envelope and tabs details
 */
interface EnvelopeSyncApi {

    /**
     * The offline_signing flag is fixed in the URL. Recipients goes as one named part, and each
     * tab is its own pre-built part.
     */
    @Multipart
    @PUT("v2.1/accounts/{accountId}/envelopes/{envelopeId}/recipients?offline_signing=true")
    fun updateEnvelopeWithRecipientAndTabs (
        @HeaderMap headers: Map<String, String>,
        @Path("accountId") accountId: String,
        @Path("envelopeId") envelopeId: String,
        @Part("recipients") recipients: RequestBody,
        @Part tabs: MutableList<MultipartBody.Part>
    ): Call<ResponseBody>

    /**
     * Posts to the same URL as envelope creation in EnvelopeApi, with both tab lists sent as parts
     * after the envelope part.
     */
    @Multipart
    @POST("v2.1/accounts/{accountId}/envelopes")
    fun createEnvelopeWithSignInitialImage (
        @HeaderMap headers: Map<String, String>,
        @Path("accountId") accountId: String,
        @Part("envelope") envelope: RequestBody,
        @Part signHereTabs: MutableList<MultipartBody.Part>,
        @Part initialHereTabs: MutableList<MultipartBody.Part>
    ): Call<ResponseBody>
}
