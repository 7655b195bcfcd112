/*
 * Runs one prepared Retrofit call and turns its outcome into an RxJava Single. It records a
 * telemetry event with start and end times for every outcome, except when the caller is the
 * telemetry service itself. The closure is invoked with the result of an authentication step:
 * false fails at once without touching the network, and true executes the call synchronously on
 * the subscribing thread. The errorReason reference is shared with whoever created the closure.
 * Each HTTP failure path rebuilds it from the status code and message, so that holder can read why
 * the call failed.
 */
package com.dalvoza.androidsdk.core.network

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.exceptions.DSMRestException
import com.dalvoza.androidsdk.core.network.model.ErrorResponse
import com.dalvoza.androidsdk.core.telemetry.rest.service.TelemetryService
import com.google.gson.JsonSyntaxException
import io.reactivex.Single
import io.reactivex.SingleSource
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import retrofit2.Call

internal class DSMBaseServiceWrapSingleClosure<T>(
    private val call: Call<T>,
    private val service: DSMBaseService,
    private val className: String,
    private val traceToken: String,
    private val apiPath: String,
    private val method: String,
    private val startTime: Long,
    private val errorReason: AtomicReference<String?>
) : (Boolean) -> SingleSource<T> {
    /**
     * Nothing runs until the Single is subscribed, and every subscription executes the same Call.
     * A Retrofit Call can be executed only once, so this source should be subscribed a single
     * time.
     */
    override fun invoke(authenticated: Boolean): SingleSource<T> =
        Single.create { subscriber ->
            if (authenticated) {
                try {
                    // Blocks the subscribing thread until the response arrives; a network failure
                    // surfaces as IOException and is handled by the catch below.
                    val result = call.execute()
                    service.logApiData(className, call, result)
                    // Taken after the response arrives, so the recorded interval spans the whole
                    // request.
                    val nowTimeMs = System.currentTimeMillis()
                    if (result.isSuccessful) {
                        val body = result.body()
                        if (body != null) {
                            // Calls made by the telemetry service are not recorded, so telemetry
                            // requests produce no events about themselves.
                            if (className != TelemetryService.TAG) {
                                // The success path passes null as the reason, where every failure
                                // path passes text.
                                DSMCore.instance.telemetryDelegate.cacheRestApiEvent(
                                    traceToken,
                                    apiPath,
                                    method,
                                    startTime,
                                    nowTimeMs,
                                    null
                                )
                            }

                            subscriber.onSuccess(body)
                        } else {
                            // A successful status with no body is still a failure for callers. For
                            // example, code 204 with message "No Content" leaves errorReason as
                            // "204: No Content: call successful, but null response".
                            val errorCode = result.code()
                            val errorMessageTemp = result.message()
                            errorReason.set(errorCode.toString())
                            if (errorMessageTemp != null) {
                                errorReason.set(errorReason.get().plus(": $errorMessageTemp"))
                            }
                            errorReason.set(errorReason.get().plus(": call successful, but null response"))

                            if (className != TelemetryService.TAG) {
                                DSMCore.instance.telemetryDelegate.cacheRestApiEvent(
                                    traceToken, apiPath, method, startTime, nowTimeMs, errorReason.get()
                                )
                            }

                            subscriber.onError(
                                DSMRestException(
                                    errorCode,
                                    null,
                                    "call successful, but null response"
                                )
                            )
                        }
                    } else {
                        // Reading the error body consumes it and can throw IOException, which the
                        // catch below reports like a network failure.
                        val errorBody = result.errorBody()?.string()
                        val errorCode = result.code()
                        val errorMessageTemp = result.message()
                        errorReason.set(errorCode.toString())
                        if (errorMessageTemp != null) {
                            errorReason.set(errorReason.get().plus(": $errorMessageTemp"))
                        }

                        // Example: code 400, message "Bad Request" and an error body with
                        // errorCode "E1" and message "bad input" give errorReason "400: Bad
                        // Request: E1: bad input" and a DSMRestException carrying 400, "E1" and
                        // "bad input".
                        if (errorBody != null) {
                            // A body that is not valid JSON throws JsonSyntaxException, handled
                            // below. Fields missing from the body leave errMsgCode or errMsg null,
                            // and they are then not appended.
                            val error = service.gson.fromJson(errorBody, ErrorResponse::class.java)
                            val errMsgCode = error?.errorCode
                            val errMsg = error?.message
                            if (errMsgCode != null) {
                                errorReason.set(errorReason.get().plus(": $errMsgCode"))
                            }
                            if (errMsg != null) {
                                errorReason.set(errorReason.get().plus(": $errMsg"))
                            }
                            if (className != TelemetryService.TAG) {
                                DSMCore.instance.telemetryDelegate.cacheRestApiEvent(
                                    traceToken, apiPath, method, startTime, nowTimeMs, errorReason.get()
                                )
                            }

                            subscriber.onError(
                                DSMRestException(errorCode, errMsgCode, errMsg)
                            )
                        } else {
                            errorReason.set(errorReason.get().plus(": call successful, but null response"))

                            if (className != TelemetryService.TAG) {
                                DSMCore.instance.telemetryDelegate.cacheRestApiEvent(
                                    traceToken, apiPath, method, startTime, nowTimeMs, errorReason.get()
                                )
                            }

                            subscriber.onError(
                                DSMRestException(
                                    errorCode,
                                    null,
                                    "call successful, but null response"
                                )
                            )
                        }
                    }
                } catch (ex: IOException) {
                    // The event records the exception message as its reason; errorReason is not
                    // updated on this path.
                    val nowTimeMs = System.currentTimeMillis()
                    if (className != TelemetryService.TAG) {
                        DSMCore.instance.telemetryDelegate.cacheRestApiEvent(
                            traceToken, apiPath, method, startTime, nowTimeMs, ex.message
                        )
                    }
                    // The cause tells that the server could not be reached
                    subscriber.onError(DSMCoreException(message = ex.message).apply { initCause(ex) })
                } catch (ex: JsonSyntaxException) {
                    // Raised by Gson parsing, such as of the error body above; unlike the
                    // IOException path, the original exception is not attached as the cause.
                    val nowTimeMs = System.currentTimeMillis()
                    if (className != TelemetryService.TAG) {
                        DSMCore.instance.telemetryDelegate.cacheRestApiEvent(
                            traceToken, apiPath, method, startTime, nowTimeMs, ex.message
                        )
                    }
                    subscriber.onError(DSMCoreException(message = ex.message))
                }
            } else {
                // Reached when the authentication step reported failure: no request is sent, and
                // the event and the error carry the same fixed message.
                val nowTimeMs = System.currentTimeMillis()
                if (className != TelemetryService.TAG) {
                    DSMCore.instance.telemetryDelegate.cacheRestApiEvent(
                        traceToken,
                        apiPath,
                        method,
                        startTime,
                        nowTimeMs,
                        "Failed to authenticate user. Please login to continue"
                    )
                }
                subscriber.onError(DSMCoreException(message = "Failed to authenticate user. Please login to continue"))
            }
        }
}
