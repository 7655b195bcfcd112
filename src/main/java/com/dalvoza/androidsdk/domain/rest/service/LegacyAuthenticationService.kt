/*
 * Logs in with an email and password against a given host through a generated Swagger client. The
 * client is created once per service instance. Each login call points it at the host's REST API
 * URL and replaces its headers with the common headers plus a credentials header. The
 * login-information call is then wrapped in a Single that skips the usual authentication check.
 */
package com.dalvoza.androidsdk.domain.rest.service

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.network.DSMBaseService
import com.dalvoza.androidsdk.core.network.DSMSwaggerClientService
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.esign.api.AuthenticationApi
import com.dalvoza.esign.client.ApiClient
import com.dalvoza.esign.model.LoginInformation

import io.reactivex.Single

import java.util.UUID

class LegacyAuthenticationService @Throws(DSMCoreException::class) constructor() : DSMSwaggerClientService() {

    companion object {
        private val TAG = LegacyAuthenticationService::class.java.simpleName
    }

    /**
     * Created once during construction and reused, so the base URL and headers set by each login
     * stay on this shared client.
     */
    private val swaggerClient: ApiClient = createSwaggerApiClient()

    override fun getSwaggerClientAuthenticationHeader(): Pair<String, String> =
        AuthUtils.getAuthenticationHeader()

    override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> =
        AuthUtils.isAccessTokenOrPasswordValid()

    internal fun getAuthenticationApi(): AuthenticationApi =
        swaggerClient.createService(AuthenticationApi::class.java)

    override fun useDefaultSwaggerClientHeaders() = false

    @Throws(DSMCoreException::class)
    fun login(
        email: String,
        password: String,
        host: String
    ): Single<LoginInformation> {
        // Reset on every call, so successive logins to different hosts each reach their own host.
        setSwaggerClientBaseUrl(swaggerClient, DSMUtils.appendRestApiPathToBaseUrl(host))
        // Generate random idempotency key for each request.
        val idempotencyKey = UUID.randomUUID().toString()
        // A fresh key per request, added to the common headers together with a header built from
        // the email and password.
        val headers = DSMUtils.getCommonApiHeaders(DSMCore.getInstance().context, idempotencyKey).apply {
            put("X-DocuSign-Authentication", DSMBaseService.getXDocuSignAuthenticationHeader(email, password))
        }
        setSwaggerClientHeaders(swaggerClient, headers)
        // The API call expression is evaluated here, before the wrapper receives it. The
        // credentials header authenticates the request, so no token check runs first.
        return wrapSingleWithoutAuthenticationCheck(
            TAG, idempotencyKey,
            getAuthenticationApi().loginInformationGetLoginInformation(true, false, true, "none")
        )
    }
}
