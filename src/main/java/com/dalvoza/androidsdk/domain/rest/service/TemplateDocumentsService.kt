package com.dalvoza.androidsdk.domain.rest.service

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.network.DSMRetrofitService
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.rest.api.TemplateDocumentsApi
import com.dalvoza.androidsdk.domain.util.AuthUtils
import io.reactivex.Single
import java.util.UUID
import kotlin.Pair
import okhttp3.ResponseBody

internal class TemplateDocumentsService : DSMRetrofitService() {

    /**
     * Created on first use and then reused for the life of this service instance.
     */
    private val templateDocumentsApi: TemplateDocumentsApi by lazy { initialize() }

    private fun initialize(): TemplateDocumentsApi {
        return restRetrofit.create(TemplateDocumentsApi::class.java)
    }

    /**
     * @return Template Documents API.
     */
    internal fun getTemplateDocumentsApi(): TemplateDocumentsApi {
        return templateDocumentsApi
    }

    /**
     * Gets a template's document in a single combined pdf file.
     *
     * @param accountId  an account ID guid.
     * @param templateId Specifies the document `templateId`
     * @return Observable stream of Document's response body.
     */
    @Throws(DSMCoreException::class)
    fun getTemplateCombinedDocument(
        accountId: String,
        templateId: String,
    ): Single<ResponseBody> {
        // The same token goes into the headers and to wrapSingle, so the request and its log entry
        // can be matched.
        val traceToken = UUID.randomUUID().toString()
        val context = DSMCore.getInstance().context

        val headerMap = DSMUtils.getCommonApiHeaders(context, traceToken)
        val header = AuthUtils.getAuthenticationHeader()
        // Set after the common headers, so this value replaces any Content-Type they already hold.
        headerMap["Content-Type"] = "application/octet-stream"
        // Added last, so the authentication header wins over a common header with the same name.
        headerMap[header.first] = header.second

        return wrapSingle(TAG, traceToken) {
            getTemplateDocumentsApi().getTemplateCombinedDocument(headerMap, accountId, templateId)
        }
    }

    /**
     * Gets a template's document.
     *
     * @param accountId  an account ID guid.
     * @param templateId Specifies the document `templateId`
     * @param documentId Specifies the document `documentId`
     * @return Observable stream of Document's response body.
     */
    @Throws(DSMCoreException::class)
    fun getTemplateDocument(
        accountId: String,
        templateId: String,
        documentId: String,
    ): Single<ResponseBody> {
        val traceToken = UUID.randomUUID().toString()
        val context = DSMCore.getInstance().context

        // Each call builds its own header map, so one request's headers never reach another.
        val headerMap = DSMUtils.getCommonApiHeaders(context, traceToken)
        val header = AuthUtils.getAuthenticationHeader()
        headerMap["Content-Type"] = "application/octet-stream"
        headerMap[header.first] = header.second

        return wrapSingle(TAG, traceToken) {
            getTemplateDocumentsApi().getTemplateDocument(
                headerMap, accountId, templateId,
                documentId,
            )
        }
    }

    override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> {
        return AuthUtils.isAccessTokenOrPasswordValid()
    }

    override fun getAuthenticationHeader(): Pair<String, String> = AuthUtils.getAuthenticationHeader()

    companion object {

        /** Tag.  */
        private val TAG = TemplateDocumentsService::class.java.simpleName
    }
}
