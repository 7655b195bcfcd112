package com.dalvoza.androidsdk.domain.rest.service

import com.dalvoza.androidsdk.core.network.DSMSwaggerClientService
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.esign.api.EnvelopesApi
import com.dalvoza.esign.model.RecipientViewRequest
import com.dalvoza.esign.model.ViewUrl
import io.reactivex.Single
import java.util.UUID
import kotlin.Pair

internal class SigningService : DSMSwaggerClientService() {

    private fun getEnvelopesApi(swaggerApiTraceToken: String): EnvelopesApi {
        return createSwaggerApiClient(swaggerApiTraceToken).createService(EnvelopesApi::class.java)
    }

    /**
     * Gets a one-time use URL to initiate an embedded signing ceremony for an
     * envelope from the DocuSign service.
     * @param user was from the login information
     * @param envelopeId is the envelope ID
     * @param recipient is for the recipient who needs to sign
     * @param isEmail is if the recipient authenticates by email
     * @return [Single]
     */
    fun getOnlineSigningUrl(
        user: DSUser, envelopeId: String,
        recipient: DSEnvelopeRecipient, isEmail: Boolean = false,
    ): Single<ViewUrl> {
        // The request is built when this method runs, so later changes to recipient do not reach
        // it.
        val recipientViewRequest = RecipientViewRequest()
            .apply {
                recipientId = recipient.recipientId.toString()
                // Email authentication sends no userId; only the password branch sets one.
                if (isEmail) {
                    authenticationMethod = AUTHENTICATION_METHOD_EMAIL
                } else {
                    authenticationMethod = AUTHENTICATION_METHOD_PASSWORD
                    // Uses the recipient's own userId and falls back to the logged-in user's when
                    // it is null or empty.
                    userId = if (recipient.userId.isNullOrEmpty())
                        user.userId else recipient.userId
                }
                userName = recipient.signerName
                email = recipient.email
                clientUserId = recipient.clientUserId
                returnUrl = SIGNING_RETURN_URL
            }

        // A new token per call; the same value goes to wrapSingle and the API client, so the log
        // entry and the request share it.
        val swaggerApiTraceToken = UUID.randomUUID().toString()
        return wrapSingle(TAG, swaggerApiTraceToken) {
            getEnvelopesApi(swaggerApiTraceToken).viewsPostEnvelopeRecipientView(
                user.accountId, envelopeId,
                recipientViewRequest
            )
        }
    }

    override fun getSwaggerClientAuthenticationHeader(): Pair<String, String> {
        return AuthUtils.getAuthenticationHeader()
    }

    override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> {
        return AuthUtils.isAccessTokenOrPasswordValid()
    }

    companion object {

        /** Tag.  */
        private val TAG = SigningService::class.java.simpleName

        /** Authentication Method.  */
        const val AUTHENTICATION_METHOD_EMAIL = "Email"

        /** Authentication Method.  */
        const val AUTHENTICATION_METHOD_PASSWORD = "Password"

        /** URL return value of the http request the user is redirected to.  */
        const val SIGNING_RETURN_URL = "https://docusign/"
    }
}
