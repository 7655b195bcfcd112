/*
 * Declares Retrofit calls that download template documents as raw response bodies, combined or one
 * at a time.
 */
package com.dalvoza.androidsdk.domain.rest.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path

/**
 * Collection of network requests for REST template documents service.
 */
interface TemplateDocumentsApi {

    /**
     * Uses the v2 path rather than v2.1 and adds no query parameters, so the server defaults apply
     * to the combined file.
     */
    @GET("v2/accounts/{accountId}/templates/{templateId}/documents/combined")
    fun getTemplateCombinedDocument(
        @HeaderMap headers: Map<String, String>,
        @Path("accountId") accountId: String,
        @Path("templateId") templateId: String
    ): Call<ResponseBody>

    @GET("v2/accounts/{accountId}/templates/{templateId}/documents/{documentId}")
    fun getTemplateDocument(
        @HeaderMap headers: Map<String, String>,
        @Path("accountId") accountId: String,
        @Path("templateId") templateId: String,
        @Path("documentId") documentId: String
    ): Call<ResponseBody>
}
