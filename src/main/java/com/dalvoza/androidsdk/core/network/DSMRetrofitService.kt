/*
 * Builds Retrofit clients with Gson conversion and RxJava 2 call adapters for the REST,
 * account-server and telemetry base URLs held in DSMCore's configuration. Each client's OkHttp
 * stack first applies the subclass's authorization header, then whatever DSMBaseService's
 * addInterceptor registers, along with read, connect, write and overall call timeouts.
 */
package com.dalvoza.androidsdk.core.network

import android.os.Build
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.security.SSLTrustManager
import com.dalvoza.androidsdk.core.security.TLSSocketFactory
import com.dalvoza.androidsdk.core.util.CoreConstants
import com.dalvoza.androidsdk.core.util.DSMUtils
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

abstract class DSMRetrofitService : DSMBaseService() {

    /**
     * Built once on first access, so the base URL is read at that moment. A later change to
     * restBaseUrl reaches only getDSCustomRetrofit, which builds a new client on every call.
     */
    val restRetrofit by lazy {
        getDSRetrofit(DSMCore.instance.networkConfig.restBaseUrl)
    }

    /**
     * Get retrofit with custom timeout
     *
     * @param timeout Timeout in seconds
     */
    fun getDSCustomRetrofit(timeout: Long = TIMEOUT_IN_SECS): Retrofit {
        return getDSRetrofit(DSMCore.instance.networkConfig.restBaseUrl, timeout)
    }

    val accountServerRetrofit by lazy {
        getDSRetrofit(DSMCore.instance.networkConfig.accountServerBaseUrl)
    }

    val kazmonRetrofit by lazy {
        getDSRetrofit(DSMCore.instance.telemetryConfig.environment.kazmonServerBaseUrl)
    }

    /** The authorization header of the signed-in session, for services that send one. */
    open fun getAuthenticationHeader(): Pair<String, String>? = null

    private fun getDSRetrofit(baseUrl: String, timeout: Long = TIMEOUT_IN_SECS): Retrofit {
        val httpClient = OkHttpClient.Builder()
        httpClient.addInterceptor { chain ->
            val original = chain.request()
            val builder = original.newBuilder().method(original.method, original.body)
            // A bearer token is read when the request is sent, after DSMBaseService's check-and-refresh of the session
            val authHeader = getAuthenticationHeader()
            // Only a pair whose key equals AUTHENTICATION_HEADER_KEY_AUTHORIZATION is sent. Null,
            // which is the default, or any other key leaves the request unchanged.
            if (authHeader?.first == AUTHENTICATION_HEADER_KEY_AUTHORIZATION) {
                builder.header(authHeader.first, authHeader.second)
            }
            chain.proceed(builder.build())
        }

        addInterceptor(httpClient)

        // A timeout at or below TIMEOUT_IN_SECS falls back to it, so a custom value can lengthen
        // the read and connect timeouts but never shorten them. Writes always use the default.
        if (timeout > TIMEOUT_IN_SECS) {
            httpClient.readTimeout(timeout, TimeUnit.SECONDS)
                .connectTimeout(timeout, TimeUnit.SECONDS)
        } else {
            httpClient.readTimeout(TIMEOUT_IN_SECS, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_IN_SECS, TimeUnit.SECONDS)
        }

        httpClient.writeTimeout(TIMEOUT_IN_SECS, TimeUnit.SECONDS)

        // Call timeout
        httpClient.callTimeout(CoreConstants.NETWORK_MAX_TIMEOUT_IN_SECS, TimeUnit.SECONDS)

        // Below Android 6.0 the client uses the SDK's own socket factory and trust manager; newer
        // versions keep OkHttp's defaults.
        val client = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            httpClient.sslSocketFactory(TLSSocketFactory(), SSLTrustManager()).build()
        } else {
            httpClient.build()
        }

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(DSMUtils.gson))
            .client(client)
            .build()
    }
}
