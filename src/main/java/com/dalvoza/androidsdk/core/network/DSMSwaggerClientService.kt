package com.dalvoza.androidsdk.core.network

import android.os.Build
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.security.SSLTrustManager
import com.dalvoza.androidsdk.core.security.TLSSocketFactory
import com.dalvoza.androidsdk.core.util.CoreConstants
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.core.util.Generated
import com.dalvoza.esign.client.ApiClient
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient

@Generated
abstract class DSMSwaggerClientService : DSMBaseService() {
    @Throws(DSMCoreException::class)
    fun createSwaggerApiClient(traceToken: String = UUID.randomUUID().toString()): ApiClient {
        val swaggerApiClient = ApiClient()

        val builder = OkHttpClient.Builder()
        addInterceptor(builder)

        // Call timeout
        builder.callTimeout(CoreConstants.NETWORK_MAX_TIMEOUT_IN_SECS, TimeUnit.SECONDS)

        val client = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            builder.sslSocketFactory(TLSSocketFactory(), SSLTrustManager()).build()
        } else {
            builder.build()
        }

        swaggerApiClient.configureFromOkclient(client)
        swaggerApiClient.adapterBuilder?.baseUrl(DSMCore.instance.networkConfig.restBaseUrl)

        if (useDefaultSwaggerClientHeaders()) {
            val headers = DSMUtils.getCommonApiHeaders(DSMCore.instance.context, traceToken)
            swaggerApiClient.addAuthorization(KEY_AUTHORIZATION_SWAGGER) { chain ->
                // Read when the request is sent, after DSMBaseService's check-and-refresh of the session
                val authHeader = getSwaggerClientAuthenticationHeader()
                val original = chain.request()
                val request = original.newBuilder()
                    .headers((headers + authHeader).toHeaders())
                    .build()
                chain.proceed(request)
            }
        }
        return swaggerApiClient
    }

    abstract fun getSwaggerClientAuthenticationHeader(): Pair<String, String>

    @Throws(DSMCoreException::class)
    protected fun setSwaggerClientBaseUrl(swaggerClient: ApiClient, baseUrl: String) {
        DSMCore.instance.networkConfig.restBaseUrl =
                DSMUtils.getBaseUrlFromLegacyBaseUrl(baseUrl).run { DSMUtils.appendRestApiPathToBaseUrl(this) }
        swaggerClient.adapterBuilder.baseUrl(baseUrl)
    }

    // If you are setting new header, then track token will not be refreshed.
    protected fun setSwaggerClientHeaders(swaggerClient: ApiClient, newHeaders: Map<String, String>) {
        swaggerClient.addAuthorization(KEY_AUTHORIZATION_SWAGGER) { chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .headers(newHeaders.toHeaders())
                    .build()
            )
        }
    }

    open fun useDefaultSwaggerClientHeaders() = true

    companion object {
        const val KEY_AUTHORIZATION_SWAGGER = "SwaggerAuthorizationKey"
    }
}
