/*
 * Uploads a recipient's signature or initials image for an envelope through EnvelopeApi. Both
 * methods build headers the same way (common headers with a fresh trace id, the auth pair and a
 * PNG content type), turn the Bitmap into bytes, and hand the API call to wrapCompletable. The
 * EnvelopeApi instance they share is created lazily the first time either method needs it.
 */
package com.dalvoza.androidsdk.domain.rest.service

import android.graphics.Bitmap

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.network.DSMRetrofitService
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.rest.api.EnvelopeApi
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.domain.util.BitmapUtils

import io.reactivex.Completable
import io.reactivex.Single

import java.util.UUID

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

internal class EnvelopeCustomService : DSMRetrofitService() {
    private val TAG = EnvelopeCustomService::class.java.simpleName
    /**
     * Created once, on first access, with getDSCustomRetrofit called without a timeout, so unlike
     * EnvelopeCreateService all calls here share the same client settings.
     */
    private val envelopeCustomApi: EnvelopeApi by lazy { initializeEnvelopeCustomApi() }

    private fun initializeEnvelopeCustomApi(): EnvelopeApi {
        return getDSCustomRetrofit().create(EnvelopeApi::class.java)
    }

    /**
     * Sets the Content-Type entry in the header map to image/png, while the request body itself is
     * created with an octet-stream media type.
     */
    @Throws(DSMCoreException::class)
    fun setRecipientSignatureImage(
            accountId: String,
            envelopeId: String,
            recipientId: String,
            image: Bitmap
    ): Completable {
        val context = DSMCore.getInstance().context
        val traceId = UUID.randomUUID().toString()
        val headers = DSMUtils.getCommonApiHeaders(context, traceId)
        val authHeader = AuthUtils.getAuthenticationHeader()
        headers[authHeader.first] = authHeader.second
        headers["Content-Type"] = "image/png"
        // When bitmapToBytes returns null no request is built; the method returns a Completable
        // that fails with IllegalStateException on subscription instead of throwing.
        return BitmapUtils.bitmapToBytes(image)?.let {
            val requestBody =
                RequestBody.create("application/octet-stream".toMediaTypeOrNull(), it)
            wrapCompletable(TAG, traceId) {
                envelopeCustomApi.setRecipientSignatureImage(
                        headers, accountId,
                        envelopeId, recipientId, requestBody
                )
            }
        } ?: Completable.error(IllegalStateException("Unable to convert signature image to bytes"))
    }

    /**
     * Same flow as setRecipientSignatureImage, but calls the initials endpoint and uses its own
     * error message when the Bitmap cannot be converted.
     */
    @Throws(DSMCoreException::class)
    fun setRecipientInitialsImage(
            accountId: String,
            envelopeId: String,
            recipientId: String,
            image: Bitmap
    ): Completable {
        val context = DSMCore.getInstance().context
        val traceId = UUID.randomUUID().toString()
        val headers = DSMUtils.getCommonApiHeaders(context, traceId)
        val authHeader = AuthUtils.getAuthenticationHeader()
        headers[authHeader.first] = authHeader.second
        headers["Content-Type"] = "image/png"
        return BitmapUtils.bitmapToBytes(image)?.let {
            val requestBody =
                RequestBody.create("application/octet-stream".toMediaTypeOrNull(), it)
            wrapCompletable(TAG, traceId) {
                envelopeCustomApi.setRecipientInitialsImage(
                        headers, accountId,
                        envelopeId, recipientId, requestBody
                )
            }
        } ?: Completable.error(IllegalStateException("Unable to convert initials image to bytes"))
    }

    /**
     * Both overrides delegate to AuthUtils, the same source that supplies the auth header added in
     * each upload method.
     */
    override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> {
        return AuthUtils.isAccessTokenOrPasswordValid()
    }

    override fun getAuthenticationHeader(): Pair<String, String> = AuthUtils.getAuthenticationHeader()
}
