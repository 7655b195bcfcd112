/*
 * Declares the Retrofit calls that create envelopes and upload recipient signature and initials
 * images. Every method takes caller-supplied headers and an account ID substituted into a relative
 * v2.1 path. Each returns an unexecuted Call that the caller must run with execute or enqueue.
 * Both creation methods post multipart to the same URL; they differ only in whether document parts
 * follow the envelope part.
 */
package com.dalvoza.androidsdk.domain.rest.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * Collection of network requests for REST envelope service.
 */
interface EnvelopeApi {
    /**
     * The envelope body travels as one multipart part named envelope, and the raw response body is
     * handed back for the caller to parse.
     */
    @POST("v2.1/accounts/{accountId}/envelopes")
    @Multipart
    fun createEnvelopeFromTemplate(
        @HeaderMap headers: Map<String, String>,
        @Path("accountId") accountId: String,
        @Part("envelope") envelope: RequestBody
    ): Call<ResponseBody>

    /**
     * These requests set the signature image for the recipient.
     */
    @PUT("v2.1/accounts/{accountId}/envelopes/{envelopeId}/recipients/{recipientId}/signature_image")
    fun setRecipientSignatureImage(
        @HeaderMap headers: Map<String, String>,
        @Path("accountId") accountId: String,
        @Path("envelopeId") envelopeId: String,
        @Path("recipientId") recipientId: String,
        @Body signatureImage: RequestBody
    ): Call<Void>

    /**
     * These requests set the initials image for the recipient.
     */
    @PUT("v2.1/accounts/{accountId}/envelopes/{envelopeId}/recipients/{recipientId}/initials_image")
    fun setRecipientInitialsImage(
        @HeaderMap headers: Map<String, String>,
        @Path("accountId") accountId: String,
        @Path("envelopeId") envelopeId: String,
        @Path("recipientId") recipientId: String,
        @Body initialsImage: RequestBody
    ): Call<Void>

    /**
     * Each documentList entry is added as its own unnamed part, so every MultipartBody.Part must
     * already carry its own name and headers.
     */
    @POST("v2.1/accounts/{accountId}/envelopes")
    @Multipart
    fun createEnvelopeFromLocalEnvelope(
        @HeaderMap headers: Map<String, String>,
        @Path("accountId") accountId: String,
        @Part("envelope") envelopeRequest: RequestBody,
        @Part documentList: MutableList<MultipartBody.Part>
    ): Call<ResponseBody>
}
