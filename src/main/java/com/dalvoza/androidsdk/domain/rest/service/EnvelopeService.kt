package com.dalvoza.androidsdk.domain.rest.service

import com.dalvoza.androidsdk.core.network.DSMSwaggerClientService
import com.dalvoza.androidsdk.domain.models.EnvelopeFilter
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.esign.api.EnvelopesApi
import com.dalvoza.esign.model.ConsumerDisclosure
import com.dalvoza.esign.model.Envelope
import com.dalvoza.esign.model.Tabs
import com.dalvoza.esign.model.UserSignature

import io.reactivex.Single

import java.util.UUID

/**
 * Service class to access EnvelopesApi end-points
 * This class is not singleton
 */
class EnvelopeService : DSMSwaggerClientService() {
    private val TAG = EnvelopeService::class.java.simpleName

    /**
     * Consumer disclosures are always requested in this language. No method parameter lets callers
     * change it.
     */
    private val LANGUAGE_CODE_ENGLISH = "en"

    /**
     * Builds a new Swagger client on every call, bound to that call's trace token.
     */
    private fun getEnvelopesApi(swaggerApiTraceToken: String): EnvelopesApi {
        return createSwaggerApiClient(swaggerApiTraceToken)
            .createService(EnvelopesApi::class.java)
    }

    /**
     * Get envelope details for specific envelope ID
     * @param accountId (String) - This is the account ID of the account in which the envelope/document was created.
     * @param envelopeId (String) - This is the envelope ID (GUID) of the envelope being accessed.
     * @param filter (EnvelopeFilter?) - This is optional, To filter the details
     * @return Single
     */
    fun getEnvelope(accountId: String, envelopeId: String, filter: EnvelopeFilter?): Single<Envelope> {
        // Stays empty when filter is null or no include flag is set. The empty string is still
        // passed as the include argument.
        var include = ""
        if (filter != null) {
            // Names are added in the fixed order of the checks below, whatever order the filter
            // flags were set in.
            val list: MutableList<String> = ArrayList()
            if (filter.includeDocuments) {
                list.add("documents")
            }
            if (filter.includeRecipients) {
                list.add("recipients")
            }
            if (filter.includeTabs) {
                list.add("tabs")
            }
            if (filter.includeCustomFields) {
                list.add("custom_fields")
            }
            // Joins the names with commas and no trailing comma. With documents and tabs selected
            // the result is "documents,tabs". With all four it is
            // "documents,recipients,tabs,custom_fields".
            for ((i, s) in list.withIndex()) {
                include += if (i != list.size - 1) {
                    s + ","
                } else {
                    s
                }
            }
        }
        // Created before wrapSingle, so the same token reaches both the wrapper and the client
        // built inside the lambda.
        val swaggerApiTraceToken = UUID.randomUUID().toString()
        return wrapSingle<Envelope>(TAG, swaggerApiTraceToken) {
            getEnvelopesApi(
                swaggerApiTraceToken
            ).envelopesGetEnvelope(accountId, envelopeId, false, include)
        }
    }

    /**
     * Gets the tabs information for a signer or sign-in-person recipient
     * Retrieves information about the tabs placed on a document
     * for the specified recipient in the specified envelope.
     * The response contains arrays of the different types of tabs that are associated with this recipient.
     * @param accountId (String) - This is the account ID of the account in which the envelope/document was created.
     * @param envelopeId (String) - This is the envelope ID (GUID) of the envelope being accessed.
     * @param recipientId (String) - The unique identifier of a recipient in an envelope.
     * @return Single
     */
    fun getRecipientTabs(
        accountId: String,
        envelopeId: String,
        recipientId: String
    ): Single<Tabs> {
        val swaggerApiTraceToken = UUID.randomUUID().toString()
        return wrapSingle(TAG, swaggerApiTraceToken) {
            getEnvelopesApi(
                swaggerApiTraceToken
            ).recipientsGetRecipientTabs(
                accountId,
                envelopeId,
                recipientId,
                true,
                false
            )
        }
    }

    /**
     * Retrieves the user signature for the specified envelope recipient
     * @param accountId (String) - This is the account ID of the account in which the envelope/document was created.
     * @param envelopeId (String) - This is the envelope ID (GUID) of the envelope being accessed.
     * @param recipientId (String) - The unique identifier of a recipient in an envelope.
     * @return Single
     */
    fun getRecipientSignature(
        accountId: String,
        envelopeId: String,
        recipientId: String
    ): Single<UserSignature> {
        val swaggerApiTraceToken = UUID.randomUUID().toString()
        return wrapSingle(TAG, swaggerApiTraceToken) {
            getEnvelopesApi(
                swaggerApiTraceToken
            ).recipientsGetRecipientSignature(accountId, envelopeId, recipientId)
        }
    }

    /**
     * Retrieves the Electronic Record and Signature Disclosure from the specified envelope for the specified recipient.
     * The disclosure is requested in English.
     * @param accountId (String) - This is the account ID of the account in which the envelope/document was created.
     * @param envelopeId (String) - This is the envelope ID (GUID) of the envelope being accessed.
     * @param recipientId (String) - The unique identifier of a recipient in an envelope.
     * @return Single
     */
    fun getRecipientConsumerDisclosure(
        accountId: String,
        envelopeId: String,
        recipientId: String
    ): Single<ConsumerDisclosure> {
        val swaggerApiTraceToken = UUID.randomUUID().toString()
        return wrapSingle(
            TAG,
            swaggerApiTraceToken
        ) {
            getEnvelopesApi(swaggerApiTraceToken)
                .consumerDisclosureGetConsumerDisclosureEnvelopeIdRecipientId(
                    accountId,
                    envelopeId,
                    recipientId,
                    LANGUAGE_CODE_ENGLISH
                )
        }
    }

    /**
     * Supplies the authentication header for this service's Swagger clients. The value comes from
     * AuthUtils, which also backs the validity check below.
     */
    override fun getSwaggerClientAuthenticationHeader(): Pair<String, String> {
        return AuthUtils.getAuthenticationHeader()
    }

    override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> {
        return AuthUtils.isAccessTokenOrPasswordValid()
    }
}
