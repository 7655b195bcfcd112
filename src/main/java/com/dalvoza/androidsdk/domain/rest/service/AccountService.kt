package com.dalvoza.androidsdk.domain.rest.service

import com.dalvoza.androidsdk.core.network.DSMSwaggerClientService
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.esign.api.AccountsApi
import com.dalvoza.esign.model.AccountSettingsInformation
import com.dalvoza.esign.model.ConsumerDisclosure
import io.reactivex.Completable
import io.reactivex.Single
import java.util.UUID

/**
 * Swagger service class for operations related to a DocuSign users account(s).
 */
internal class AccountService : DSMSwaggerClientService() {

    private val TAG = AccountService::class.java.simpleName

    /**
     * A new client is built on each call so that every request carries its own trace token.
     */
    private fun getAccountsApi(swaggerApiTraceToken: String): AccountsApi {
        return createSwaggerApiClient(
            swaggerApiTraceToken
        ).createService(AccountsApi::class.java)
    }

    /**
     * Get account settings for a specified user account.
     *
     * @param id account id for which to retrieve settings
     * @return Single that emits the response object of the call if it happens successfully
     */
    fun getAccountSettings(id: String): Single<AccountSettingsInformation> {
        // One random trace token per call goes to both the wrapper and the client, so the
        // wrapper's log entries and the request can be matched.
        val swaggerApiTraceToken = UUID.randomUUID().toString()
        return wrapSingle(TAG, swaggerApiTraceToken) {
            getAccountsApi(
                swaggerApiTraceToken
            ).settingsGetSettings(id)
        }
    }

    /**
     * Set account settings for a specified user account.
     *
     * @param id account id for which to update settings
     * @param accountSettingsInformation request params object containing settings updates
     * @return Completable event
     */
    fun putAccountSettings(
        id: String,
        accountSettingsInformation: AccountSettingsInformation
    ): Completable {
        // The update is a Completable because only success or failure matters here, not a response
        // body.
        val swaggerApiTraceToken = UUID.randomUUID().toString()
        return wrapCompletable(TAG, swaggerApiTraceToken) {
            getAccountsApi(
                swaggerApiTraceToken
            ).settingsPutSettings(
                id,
                accountSettingsInformation
            )
        }
    }

    /**
     * Get the consumer disclosure for an account.
     *
     * @param id the DocuSign generated account ID
     * @return Single that emits the response object of the call if it happens successfully
     */
    fun getAccountConsumerDisclosure(id: String): Single<ConsumerDisclosure> {
        val swaggerApiTraceToken = UUID.randomUUID().toString()
        return wrapSingle(TAG, swaggerApiTraceToken) {
            getAccountsApi(
                swaggerApiTraceToken
            ).consumerDisclosureGetConsumerDisclosure(id, null)
        }
    }

    /**
     * Both the header and the token validity check come from AuthUtils, the same source
     * AuthenticationService uses.
     */
    override fun getSwaggerClientAuthenticationHeader(): Pair<String, String> {
        return AuthUtils.getAuthenticationHeader()
    }

    override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> {
        return AuthUtils.isAccessTokenOrPasswordValid()
    }
}
