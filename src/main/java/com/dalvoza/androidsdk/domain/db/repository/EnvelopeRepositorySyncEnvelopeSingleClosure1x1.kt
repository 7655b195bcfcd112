/*
 * Success handler for the envelope sync: reads the whole response body as text, parses it with the
 * shared Gson instance into an EnvelopeSyncResponse and emits it.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.rest.model.EnvelopeSyncResponse

import io.reactivex.SingleEmitter

import okhttp3.ResponseBody

class EnvelopeRepositorySyncEnvelopeSingleClosure1x1(private val emitter: SingleEmitter<EnvelopeSyncResponse>):(ResponseBody) -> Unit{
    override fun invoke(responseBody: ResponseBody) {
        // string() consumes the body, so it can be read only once.
        val responseJson = responseBody.string()
        val envelopeSyncResponse =
            DSMUtils.gson.fromJson(responseJson, EnvelopeSyncResponse::class.java)
        emitter.onSuccess(envelopeSyncResponse)
    }
}
