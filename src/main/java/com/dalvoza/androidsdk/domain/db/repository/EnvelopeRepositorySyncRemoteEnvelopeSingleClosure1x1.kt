/*
 * Success handler for the remote envelope sync: parses the response body JSON into an
 * EnvelopeRecipientUpdateResponse and settles the Single from its contents.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.rest.model.EnvelopeRecipientUpdateResponse

import io.reactivex.SingleEmitter

import okhttp3.ResponseBody

class EnvelopeRepositorySyncRemoteEnvelopeSingleClosure1x1(private val repository: EnvelopeRepository,private val emitter: SingleEmitter<EnvelopeRecipientUpdateResponse>):(ResponseBody)-> Unit{
    override fun invoke(responseBody: ResponseBody) {
        val responseJson = responseBody.string()
        val envelopeRecipientUpdateResponse = DSMUtils.gson
            .fromJson(responseJson, EnvelopeRecipientUpdateResponse::class.java)
        // A non-null result from repository.isError is emitted as the error. When isError returns
        // null, the parsed response is emitted as success.
        repository.isError(envelopeRecipientUpdateResponse)?.let {
            emitter.onError(it)
        } ?: emitter.onSuccess(envelopeRecipientUpdateResponse)
    }
}
