/*
 * Fetches a user's signature list and one signature image as RxJava Singles. Each public call
 * makes a random trace token, builds a client with it and runs the request inside wrapSingle under
 * the class-name tag. AuthUtils supplies the auth header and the token-validity check.
 */
package com.dalvoza.androidsdk.domain.rest.service

import com.dalvoza.androidsdk.core.network.DSMSwaggerClientService
import com.dalvoza.androidsdk.domain.rest.api.UserSignatureApi
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.esign.model.UserSignaturesInformation
import io.reactivex.Single
import java.util.UUID
import okhttp3.ResponseBody

class UserSignatureService: DSMSwaggerClientService() {

    private val TAG = UserSignatureService::class.java.simpleName

    /**
     * A new client and service are built on every call, so each request carries its own trace
     * token.
     */
    private fun getUserSignatureApi(traceToken: String): UserSignatureApi {
        return createSwaggerApiClient(traceToken).createService(UserSignatureApi::class.java)
    }

    fun getUserSignatures(accountId: String, userId: String): Single<UserSignaturesInformation> {
        val traceToken = UUID.randomUUID().toString()
        return wrapSingle(TAG, traceToken) {
            getUserSignatureApi(traceToken).userSignaturesGetUserSignatures(
                accountId, userId, "signature")
        }
    }

    fun getUserSignatureImage(
        accountId: String,
        userId: String,
        imageType: String,
        signatureId: String
    ): Single<ResponseBody> {
        val traceToken = UUID.randomUUID().toString()
        return wrapSingle(TAG, traceToken) {
            // Argument order differs from this method's parameters: imageType and signatureId come
            // before userId, and a fixed true is appended.
            getUserSignatureApi(traceToken).userSignaturesGetUserSignatureImage(
                accountId, imageType, signatureId, userId,  true
            )
        }
    }

    override fun getSwaggerClientAuthenticationHeader(): Pair<String, String> {
        return AuthUtils.getAuthenticationHeader()
    }

    override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> {
        return AuthUtils.isAccessTokenOrPasswordValid();
    }
}
