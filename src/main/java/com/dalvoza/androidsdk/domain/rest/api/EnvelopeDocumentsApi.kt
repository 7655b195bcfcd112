/*
 * Declares Retrofit calls that download envelope documents as raw response bodies, either all
 * combined or one by ID.
 */
package com.dalvoza.androidsdk.domain.rest.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path

/**
 * Collection of network requests for REST envelope document(s) service.
 */
interface EnvelopeDocumentsApi {
    /**
     * The fixed query string sets certificate and watermark to false for the combined file; the
     * body stays raw so the caller can stream it.
     */
    @GET("v2.1/accounts/{accountId}/envelopes/{envelopeId}/documents/combined?certificate=false&watermark=false")
    fun getEnvelopeCombinedDocument(
        @HeaderMap headers: Map<String, String>,
        @Path("accountId") accountId: String,
        @Path("envelopeId") envelopeId: String
    ): Call<ResponseBody>

    /**
     * The documentId segment selects a single document within the envelope.
     */
    @GET("v2.1/accounts/{accountId}/envelopes/{envelopeId}/documents/{documentId}")
    fun getEnvelopeDocument(
        @HeaderMap headers: Map<String, String>,
        @Path("accountId") accountId: String,
        @Path("envelopeId") envelopeId: String,
        @Path("documentId") documentId: String
    ): Call<ResponseBody>
}
