/*
 * Sends batches of telemetry events to the telemetry endpoint as an Rx Completable. Callers build
 * the headers with getHeaders and the body with getBody, then pass both to sendTelemetry, which
 * runs the Retrofit call through the inherited wrapCompletable. handleError turns a response it is
 * given into a DSMTelemetryException carrying the status code. Token validity is answered by the
 * telemetry delegate held on the DSMCore singleton.
 */
package com.dalvoza.androidsdk.core.telemetry.rest.service

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.network.DSMRetrofitService
import com.dalvoza.androidsdk.core.telemetry.exceptions.DSMTelemetryException
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryEvent
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryEvents
import com.dalvoza.androidsdk.core.telemetry.rest.api.TelemetryApi
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import retrofit2.Response

open class TelemetryService : DSMRetrofitService() {

    /**
     * This property is lazy initialized once on first access, and holds a valid [TelemetryApi]
     * interface to be used here.
     */
    val telemetryApi: TelemetryApi by lazy { initialize() }

    /**
     * Built from the inherited kazmonRetrofit. Kotlin lazy's default synchronized mode runs this
     * at most once, even across threads.
     */
    private fun initialize(): TelemetryApi {
        return kazmonRetrofit.create(TelemetryApi::class.java)
    }

    public fun sendTelemetry(headers : Map<String, String>, body: DSMTelemetryEvents): Completable {
        return wrapCompletable(TAG, "") {
            telemetryApi.sendTelemetry(headers, body)
        }

    }

    public fun getHeaders(accessToken: String?): Map<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        // A null accessToken is concatenated as the text null rather than left out.
        headers[HEADER_KEY_AUTHENTICATION] = "kazmon ".plus(accessToken)
        headers[HEADER_KEY_CONTENT_TYPE] = HEADER_VALUE_CONTENT_TYPE
        headers[HEADER_KEY_ACCEPT] = HEADER_VALUE_ACCEPT
        return headers
    }

    public fun getBody(events : List<DSMTelemetryEvent>): DSMTelemetryEvents {
        return DSMTelemetryEvents(events)
    }

    override fun <T> handleError(response: Response<T>, subscriber: CompletableEmitter) {
        // The early return stops a second onError once the error body has been used. string()
        // reads the body.
        response.errorBody()?.string()?.let {
            subscriber.onError(DSMTelemetryException(response.code().toString(), it))
            return
        }

        // Reached only when errorBody or its text is null.
        subscriber.onError(
            DSMTelemetryException(
                response.code().toString(),
                "call successful, but null response"
            )
        )

    }

    override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> {
        return DSMCore.getInstance().telemetryDelegate.isAccessTokenOrApiPasswordValid()
    }

    companion object {
        const val HEADER_KEY_AUTHENTICATION = "Authorization"
        const val HEADER_KEY_CONTENT_TYPE = "Content-Type"
        const val HEADER_KEY_ACCEPT = "Accept"
        const val HEADER_VALUE_CONTENT_TYPE = "application/json"
        val TAG = TelemetryService::class.java.simpleName
        const val HEADER_VALUE_ACCEPT = "application/json"

    }
}
