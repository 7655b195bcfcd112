package com.dalvoza.androidsdk.core.network

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.exceptions.DSMRestException
import com.dalvoza.androidsdk.core.network.model.ErrorResponse
import com.dalvoza.androidsdk.core.telemetry.rest.service.TelemetryService
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.core.util.Generated
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import java.io.IOException
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Response

@Generated
abstract class DSMBaseService {

    internal var gson: Gson = DSMUtils.gson

    abstract fun isAccessTokenOrApiPasswordValid(): Single<Boolean>

    open fun <T> handleError(
        response: Response<T>,
        subscriber: CompletableEmitter
    ) {
        val bodyStr = response.errorBody()?.string()

        if (bodyStr != null) {
            val errorResponse = gson.fromJson(bodyStr, ErrorResponse::class.java)
            subscriber.onError(DSMRestException(response.code(), errorResponse?.errorCode, errorResponse?.message))
        } else {
            subscriber.onError(DSMRestException(response.code(), null, NULL_RESPONSE_ERROR))
        }
    }

    /**
     * This method opens Okhttp3 interceptors for this service.  Override if
     * an interceptor is needed.
     */
    open fun addInterceptor(okHttpBuilder: OkHttpClient.Builder) {
    }

    fun <T> wrapSingle(
        className: String,
        traceToken: String,
        createCallInstance: () -> Call<T>
    ): Single<T> {
        val startTime = System.currentTimeMillis()
        val errorReason = AtomicReference<String?>()
        val call = createCallInstance()
        val request = call.request()
        val endpoint = request.url.toString()
        val method = request.method

        // Executes the call once the credentials have been checked
        val closure = DSMBaseServiceWrapSingleClosure(
            call, this, className, traceToken, endpoint, method, startTime, errorReason
        )
        return isAccessTokenOrApiPasswordValid().flatMap { closure(it) }
    }

    fun <T> wrapCompletable(
        className: String,
        traceToken: String,
        createCallInstance: () -> Call<T>
    ): Completable {
        val startTime = System.currentTimeMillis()
        var errorReason: String? = null
        val call = createCallInstance()
        val request = call.request()
        val endpoint = request.url.toString()
        val method = request.method

        return isAccessTokenOrApiPasswordValid().flatMapCompletable { isTokenValid ->
            Completable.create { subscriber ->
                if (isTokenValid) {
                    try {
                        val response = call.execute()
                        logApiData(className, call, response)

                        val endTime = System.currentTimeMillis()
                        if (response.isSuccessful) {
                            if (className != TelemetryService.TAG) {
                                DSMCore.instance.telemetryDelegate.cacheRestApiEvent(
                                    traceToken, endpoint, method, startTime, endTime, null
                                )
                            }
                            subscriber.onComplete()
                        } else {
                            if (className != TelemetryService.TAG) {
                                // peek: handleError reads the body again
                                val bodyStr = response.errorBody()?.source()?.peek()?.readUtf8()
                                errorReason = "${response.code()}: ${response.message()}"

                                if (bodyStr != null) {
                                    val errorResponse = gson.fromJson(bodyStr, ErrorResponse::class.java)

                                    val errorCode = errorResponse?.errorCode
                                    val errorMessage = errorResponse?.message

                                    errorCode?.let {
                                        errorReason += ": $it"
                                    }

                                    errorMessage?.let {
                                        errorReason += ": $it"
                                    }
                                }
                                DSMCore.instance.telemetryDelegate.cacheRestApiEvent(
                                    traceToken,
                                    endpoint,
                                    method,
                                    startTime,
                                    endTime,
                                    errorReason
                                )
                            }
                            handleError(response, subscriber)
                        }
                    } catch (e: IOException) {
                        val endTime = System.currentTimeMillis()
                        if (className != TelemetryService.TAG) {
                            DSMCore.instance.telemetryDelegate.cacheRestApiEvent(
                                traceToken, endpoint, method, startTime, endTime, e.message
                            )
                        }
                        subscriber.onError(DSMCoreException(message = e.message))
                    } catch (e: JsonSyntaxException) {
                        val endTime = System.currentTimeMillis()
                        if (className != TelemetryService.TAG) {
                            DSMCore.instance.telemetryDelegate.cacheRestApiEvent(
                                traceToken, endpoint, method, startTime, endTime, e.message
                            )
                        }
                        subscriber.onError(DSMCoreException(message = e.message))
                    }
                } else {
                    if (className != TelemetryService.TAG) {
                        DSMCore.instance.telemetryDelegate.cacheRestApiEvent(
                            traceToken,
                            endpoint,
                            method,
                            startTime,
                            System.currentTimeMillis(),
                            "Failed to authenticate user. Please login to continue"
                        )
                    }
                    subscriber.onError(DSMCoreException(message = "Failed to authenticate user. Please login to continue"))
                }
            }
        }
    }

    fun <T> wrapSingleWithoutAuthenticationCheck(
        className: String,
        traceToken: String,
        call: Call<T>
    ): Single<T> {
        val startTime = System.currentTimeMillis()
        var errorReason: String? = null
        val request = call.request()
        val endpoint = request.url.toString()
        val method = request.method

        return Single.create { subscriber ->
            try {
                val response = call.execute()
                logApiData(className, call, response)

                val endTime = System.currentTimeMillis()
                if (response.isSuccessful) {
                    val body = response.body()

                    if (body != null) {
                        subscriber.onSuccess(body)
                        if (className != TelemetryService.TAG) {
                            DSMCore.instance.telemetryDelegate.cacheRestApiEvent(
                                traceToken, endpoint, method, startTime, endTime, null
                            )
                        }
                    } else {
                        errorReason = "${response.code()}"
                        response.message()?.let {
                            errorReason += ": $it"
                        }
                        errorReason += ": $NULL_RESPONSE_ERROR"

                        subscriber.onError(DSMRestException(response.code(), null, NULL_RESPONSE_ERROR))

                        if (className != TelemetryService.TAG) {
                            DSMCore.instance.telemetryDelegate.cacheRestApiEvent(
                                traceToken, endpoint, method, startTime, endTime, errorReason
                            )
                        }
                    }
                } else {
                    val bodyStr = response.errorBody()?.string()
                    errorReason = "${response.code()}"
                    response.message()?.let {
                        errorReason += ": $it"
                    }

                    if (bodyStr != null) {
                        val errorResponse = gson.fromJson(bodyStr, ErrorResponse::class.java)
                        val errorCode = errorResponse?.errorCode
                        val errorMessage = errorResponse?.message

                        errorCode?.let {
                            errorReason += ": $it"
                        }

                        errorMessage?.let {
                            errorReason += ": $it"
                        }

                        subscriber.onError(DSMRestException(response.code(), errorCode, errorMessage))

                        if (className != TelemetryService.TAG) {
                            DSMCore.instance.telemetryDelegate.cacheRestApiEvent(
                                traceToken, endpoint, method, startTime, endTime, errorReason
                            )
                        }
                    } else {
                        subscriber.onError(DSMRestException(response.code(), null))
                        if (className != TelemetryService.TAG) {
                            DSMCore.instance.telemetryDelegate.cacheRestApiEvent(
                                traceToken, endpoint, method, startTime, endTime, errorReason
                            )
                        }
                    }
                }
            } catch (e: IOException) {
                val endTime = System.currentTimeMillis()
                subscriber.onError(DSMCoreException(message = e.message))
                if (className != TelemetryService.TAG) {
                    DSMCore.instance.telemetryDelegate.cacheRestApiEvent(
                        traceToken, endpoint, method, startTime, endTime, e.message
                    )
                }
            } catch (e: JsonSyntaxException) {
                val endTime = System.currentTimeMillis()
                subscriber.onError(DSMCoreException(message = e.message))
                if (className != TelemetryService.TAG) {
                    DSMCore.instance.telemetryDelegate.cacheRestApiEvent(
                        traceToken, endpoint, method, startTime, endTime, e.message
                    )
                }
            }
        }
    }

    internal fun <T> logApiData(className: String, call: Call<T>, response: Response<T>) {
        val url = call.request().url
        val statusCode = response.code()
        DSMLog.i(className, "called $url with code $statusCode")
    }

    companion object {
        const val AUTHENTICATION_HEADER_KEY_AUTHORIZATION = "Authorization"
        const val DOCUSIGN_AUTH_HEADER_KEY = "X-DocuSign-Authentication"
        const val HEADER_KEY_CONTENT_TYPE = "Content-Type"
        const val HEADER_VALUE_CONTENT_TYPE = "application/x-www-form-URLencoded"

        const val TIMEOUT_IN_SECS: Long = 45

        const val NULL_RESPONSE_ERROR = "call successful, but null response"

        /**
         * @param email - email to be authenticated
         * @param password - password to authenticate with [email]
         * @return - credentials formatted as an XML string
         */
        fun getXDocuSignAuthenticationHeader(email: String, password: String): String =
            String.format(
                Locale.US,
                "<DocuSignCredentials><Username><![CDATA[%s]]></Username>" +
                        "<Password><![CDATA[%s]]></Password><IntegratorKey>%s</IntegratorKey>" +
                        "</DocuSignCredentials>",
                email, password, DSMCore.instance.integratorKey
            )
    }
}
