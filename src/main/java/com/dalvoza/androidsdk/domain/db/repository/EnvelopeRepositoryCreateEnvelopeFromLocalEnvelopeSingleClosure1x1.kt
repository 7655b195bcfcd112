/*
 * Parses a non-null response body as JSON into an EnvelopeCreateResponse with the shared Gson and
 * emits it; a null body fails the emitter with DSSigningException.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.rest.model.EnvelopeCreateResponse
import com.dalvoza.androidsdk.exceptions.DSSigningException
import io.reactivex.SingleEmitter
import okhttp3.ResponseBody

internal class EnvelopeRepositoryCreateEnvelopeFromLocalEnvelopeSingleClosure1x1(private val emitter: SingleEmitter<EnvelopeCreateResponse>) : Function1<ResponseBody?, Unit> {
    override fun invoke(responseBody: ResponseBody?) {
        if (responseBody != null) {
            // string() reads the whole body and closes it, so it can be read only once.
            val body = responseBody.string()
            val envelopeResponse = DSMUtils.gson.fromJson(body, EnvelopeCreateResponse::class.java)
            emitter.onSuccess(envelopeResponse)
        } else {
            emitter.onError(DSSigningException("Unable to create envelope from local envelope"))
        }
    }
}
