package com.dalvoza.androidsdk.domain.rest.service

import android.content.Context

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.network.DSMRetrofitService
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.rest.api.EnvelopeDocumentsApi
import com.dalvoza.androidsdk.domain.util.AuthUtils

import io.reactivex.Single

import java.util.UUID

import okhttp3.ResponseBody

/**
 * Service class to access EnvelopeDocumentsApi endpoints
 * This class is not singleton
 */
class EnvelopeDocumentsService : DSMRetrofitService() {
    private val TAG = EnvelopeDocumentsService::class.java.simpleName

    /**
     * Built on first use, so restRetrofit is read only when the first request is made. Every later
     * call reuses that same instance.
     */
    private val envelopeDocumentsApi by lazy { initializeEnvelopeDocumentsApi() }

    /**
     * Create EnvelopeDocumentsApi from restRetrofit
     * @return EnvelopeDocumentsApi
     */
    private fun initializeEnvelopeDocumentsApi(): EnvelopeDocumentsApi {
        return restRetrofit.create(EnvelopeDocumentsApi::class.java)
    }

    /**
     * Returns a combined PDF document for the specific envelope ID
     * @param accountId (String) - This is the account ID of the account in which the envelope/document was created.<br/>
     * @param envelopeId (String) - This is the envelope ID (GUID) of the envelope being accessed.<br/>
     * @return Single
     */
    @Throws(DSMCoreException::class)
    fun getEnvelopeCombinedDocument(accountId: String, envelopeId: String): Single<ResponseBody> {
        val context: Context = DSMCore.getInstance().context
        // A fresh trace token per call. The same value goes into the headers and into wrapSingle,
        // so the request and its wrapper share one id.
        val swaggerApiTraceToken = UUID.randomUUID().toString()
        val headers: MutableMap<String, String> = DSMUtils.getCommonApiHeaders(context, swaggerApiTraceToken)
        // Add extra headers
        val pair = AuthUtils.getAuthenticationHeader()
        // Set after the common headers, so it replaces any Content-Type those already held.
        headers["Content-Type"] =
            "application/octet-stream"
        // Added last, so if a common header has the same name as the auth header, the auth value
        // wins.
        headers[pair.first] = pair.second
        return wrapSingle(TAG, swaggerApiTraceToken) {
            envelopeDocumentsApi.getEnvelopeCombinedDocument(headers, accountId, envelopeId)
        }
    }

    /**
     * Returns a PDF document for the specific envelope ID
     * @param accountId (String) - This is the account ID of the account in which the envelope/document was created.<br/>
     * @param envelopeId (String) - This is the envelope ID (GUID) of the envelope being accessed.<br/>
     * @param documentId (String)
     * @return Single
     */
    @Throws(DSMCoreException::class)
    fun getEnvelopeDocument(
        accountId: String,
        envelopeId: String,
        documentId: String
    ): Single<ResponseBody> {
        val context: Context = DSMCore.getInstance().context
        val swaggerApiTraceToken = UUID.randomUUID().toString()
        val headers: MutableMap<String, String> = DSMUtils.getCommonApiHeaders(context, swaggerApiTraceToken)
        // Add extra headers
        val pair = AuthUtils.getAuthenticationHeader()
        headers["Content-Type"] =
            "application/octet-stream"
        headers[pair.first] = pair.second
        return wrapSingle(TAG, swaggerApiTraceToken) {
            envelopeDocumentsApi.getEnvelopeDocument(
                headers,
                accountId,
                envelopeId,
                documentId
            )
        }
    }

    /**
     * Validity is decided by AuthUtils, the same source that supplies the authentication header
     * below.
     */
    override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> {
        return AuthUtils.isAccessTokenOrPasswordValid()
    }

    override fun getAuthenticationHeader(): Pair<String, String> = AuthUtils.getAuthenticationHeader()
}
