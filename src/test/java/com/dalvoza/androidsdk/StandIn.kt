package com.dalvoza.androidsdk

import android.content.Context
import android.os.Looper
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.db.DocuSignSdkDb
import com.dalvoza.androidsdk.util.DSMode
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.security.SecureStoreMarshmallowAndAbove
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSAuthenticationListener
import com.dalvoza.androidsdk.listeners.DSCacheTemplateListener
import com.dalvoza.androidsdk.listeners.DSGetCachedEnvelopeListener
import com.dalvoza.androidsdk.core.network.model.DSMNetworkConfig
import com.dalvoza.androidsdk.core.telemetry.DSMTelemetryDelegate
import com.dalvoza.androidsdk.core.telemetry.DSMTelemetryEnvironment
import com.dalvoza.androidsdk.core.telemetry.KAZMON_SITE_DEMO
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryConfig
import com.dalvoza.standin.AndroidKeyStoreStandIn
import com.dalvoza.standin.ESignServer
import com.dalvoza.standin.RestAccount
import com.dalvoza.androidsdk.domain.AuthInfo
import com.dalvoza.androidsdk.domain.models.AuthSession
import com.dalvoza.androidsdk.domain.models.AuthUser
import com.dalvoza.androidsdk.domain.rest.service.AuthenticationService
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.dsmodels.DSAccount
import com.dalvoza.androidsdk.dsmodels.DSDocument
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.dsmodels.DSTemplate
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.google.gson.JsonParser
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.io.File
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Test helper: starts the server stand-in (stubs/test) with one user and account, and points the SDK at it by its
 * settings: the account server through DSMCore's network config, telemetry through the telemetry environment's
 * server URL. The REST base comes from userinfo's base_uri once the user has logged in.
 */
class StandIn : AutoCloseable {
    val context: Context = RuntimeEnvironment.getApplication()
    val server = ESignServer(INTEGRATOR_KEY, "Ann Smith", "ann@example.com")
    val accountId: String = server.addAccount("Acme", true)
    val account: RestAccount get() = server.account(accountId)

    init {
        AndroidKeyStoreStandIn.install()
        DSMCore.init(
            context = context,
            integratorKey = INTEGRATOR_KEY,
            telemetryConfig = DSMTelemetryConfig(INSTRUMENTATION_KEY, DSMTelemetryEnvironment.DEMO_ENVIRONMENT),
            networkConfig = DSMNetworkConfig(accountServerBaseUrl = server.url(), "https://demo.docusign.net/restapi/"),
            redirectUri = "app://callback",
            clientSecret = null,
            oauthClientId = null,
        )
        DSMTelemetryEnvironment.DEMO_ENVIRONMENT.kazmonServerBaseUrl = server.url()
        // a fresh device: the shipped telemetry site, no user left in the (singleton) secure store by an earlier test
        DSMTelemetryEnvironment.DEMO_ENVIRONMENT.site = KAZMON_SITE_DEMO
        SecureStoreMarshmallowAndAbove::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AuthUtils.clearCachedUserData()
        // The token check goes through AuthUtils, so telemetry sees a user as signed in exactly
        // when login below has stored a session.
        DSMCore.instance.telemetryDelegate = object : DSMTelemetryDelegate() {
            override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> = AuthUtils.isAccessTokenOrPasswordValid()
        }
    }

    /**
     * Logs the user in as the login screen does: code exchange, userinfo, the account's base_uri as REST base,
     * the session in the secure store.
     */
    fun login(accountId: String = this.accountId): AuthUser {
        val service = AuthenticationService()
        val token = service.getAuthTokenObservable(server.newAuthorizationCode()).blockingFirst()
        // Stored before userinfo is fetched, because AuthInfo.authSession!! below reads it back
        // and throws if it is unset.
        AuthUtils.setAuthSession(
            AuthSession(token.access_token, token.refresh_token, AuthUtils.getNormalizedExpiryTime(token.expires_in), null)
        )
        val info = service.getUserInfoObservable(token.access_token).blockingFirst()
        // first throws NoSuchElementException when userinfo lists no account with this id.
        val account = info.accounts.first { it.account_id == accountId }
        val user = DSUser(info.sub, info.name, info.email, account.account_id,
            info.accounts.map { DSAccount(it.account_name, it.account_id, it.is_default) })
        val authUser = AuthUser(user, AuthInfo.authSession!!, account.base_uri + "/restapi/")
        AuthUtils.setUserInfoAndAuthUser(context, authUser, info)
        AuthUtils.setAuthUser(authUser)
        return authUser
    }

    /**
     * Starts the SDK as an app does, on fresh SDK and domain singletons, then points its account server at the
     * stand-in by the setting.
     */
    fun initDocuSign(): DocuSign {
        // Clears the domain and database singletons so init builds them for this test instead of
        // reusing an earlier test's.
        DSMDomain::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        DocuSignSdkDb.setInstance(null)
        return DocuSign.init(context, INTEGRATOR_KEY, null, "app://callback", DSMode.DEBUG).also {
            DSMCore.getInstance().networkConfig.accountServerBaseUrl = server.url()
            DSMTelemetryEnvironment.DEMO_ENVIRONMENT.kazmonServerBaseUrl = server.url()
        }
    }

    /** Starts the SDK and logs the user in with the tokens the app got from the account server, as an app does. */
    fun loginDocuSign(): DocuSign {
        val docuSign = initDocuSign()
        val token = AuthenticationService().getAuthTokenObservable(server.newAuthorizationCode()).blockingFirst()
        var login: Any? = null
        docuSign.getAuthenticationDelegate().login(token.access_token, token.refresh_token, 3600, accountId, context, object : DSAuthenticationListener {
            override fun onSuccess(user: DSUser) { login = user }
            override fun onError(exception: DSAuthenticationException) { login = exception }
        })
        // An onError answer fails here, with the exception in the message.
        check(awaitMain { login } is DSUser) { "login failed: $login" }
        return docuSign
    }

    /** Caches the template on the device with the SDK's template delegate: the cached template or the error. */
    fun cacheTemplate(templateId: String): Any {
        var answer: Any? = null
        DocuSign.getInstance().getTemplateDelegate().cacheTemplate(templateId, object : DSCacheTemplateListener {
            override fun onStart() {}
            override fun onComplete(template: DSTemplate) { answer = template }
            override fun onError(exception: DSTemplateException) { answer = exception }
        })
        return awaitMain { answer }
    }

    /** The envelope cached on the device under [envelopeId], or null when none is. */
    fun cachedEnvelope(envelopeId: String, refresh: Boolean = false): DSEnvelope? {
        var answer: Any? = null
        DocuSign.getInstance().getEnvelopeDelegate().getCachedEnvelope(envelopeId, refresh, object : DSGetCachedEnvelopeListener {
            override fun onComplete(envelope: DSEnvelope) { answer = envelope }
            override fun onError(exception: DSEnvelopeException) { answer = exception }
        })
        // An onError answer also becomes null, so a failed read looks the same as no cached
        // envelope.
        return awaitMain { answer } as? DSEnvelope
    }

    /** Stores the user's session as expired on the device (the server still knows its tokens). */
    fun expireSession(authUser: AuthUser): AuthUser =
        authUser.copy(authSession = authUser.authSession.copy(accessTokenExpiryTime = System.currentTimeMillis() - 1))
            .also { AuthUtils.setAuthUser(it) }

    /** A template with one signer role "Signer" (a sign-here and a "company" text tab) on a PDF of [pages] pages. */
    fun addTemplate(name: String, pages: Int = 2): String = account.addTemplate(
        """{"name":"$name","emailSubject":"Please sign $name","recipients":{"signers":[{"roleName":"Signer",
        "routingOrder":"1","status":"created","tabs":{"signHereTabs":[{"pageNumber":"1","xPosition":"100","yPosition":"200"}],
        "textTabs":[{"tabLabel":"company","pageNumber":"1","xPosition":"100","yPosition":"300"}]}}]}}""",
        pdf(pages)
    )

    /** Sends an envelope from a template to the logged-in user straight to the stand-in, as a sender would. */
    fun sendEnvelopeFromTemplate(templateId: String): String {
        // Sent with OkHttp rather than through the SDK. It needs a prior login, because the bearer
        // token is the logged-in user's.
        val body = """{"templateId":"$templateId","status":"sent","templateRoles":[{"roleName":"Signer",
            "name":"Ann Smith","email":"ann@example.com","tabs":{"textTabs":[{"tabLabel":"company","value":"Acme"}]}}]}"""
        // server.url() ends in a slash; this concatenation and the "oauth/auth" check in the
        // delegate test rely on it.
        val request = Request.Builder().url(server.url() + "restapi/v2.1/accounts/$accountId/envelopes")
            .header("Authorization", "Bearer " + AuthUtils.getAuthUser().authSession.accessToken)
            .post(body.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { response ->
            return JsonParser.parseString(response.body!!.string()).asJsonObject["envelopeId"].asString
        }
    }

    /** An envelope composed in the app with the SDK's builders: a one-page PDF that [signerName] signs. */
    fun composeEnvelope(signerName: String, signerEmail: String): DSEnvelope {
        // The document is referenced by its file: URI, so the temp file has to exist for as long
        // as the envelope is used.
        val file = File.createTempFile("lease", ".pdf").apply { writeBytes(pdf(1)) }
        // The tab's document and recipient ids must match the "1" given to the document and
        // recipient below.
        val signHere = DSTab.Builder().documentId("1").recipientId("1").type(DSTabType.SIGNATURE).pageNumber(1).build()
        return DSEnvelope.Builder().envelopeName("Lease").emailSubject("Please sign the lease")
            .document(DSDocument.Builder().documentId("1").name("Lease").uri(file.toURI().toString()).build())
            .recipient(DSEnvelopeRecipient.Builder().recipientId("1").routingOrder(1).signerName(signerName)
                .signerEmail(signerEmail).type(DSRecipientType.SIGNER).tabs(listOf(signHere)).build())
            .build()
    }

    /** A blank PDF of [pages] pages. */
    fun pdf(pages: Int): ByteArray = PDDocument().use { document ->
        repeat(pages) { document.addPage(PDPage()) }
        // save writes the whole PDF into the stream, and use closes the document afterwards.
        ByteArrayOutputStream().also { document.save(it) }.toByteArray()
    }

    override fun close() = server.close()

    companion object {
        const val INTEGRATOR_KEY = "stand-in-integrator-key"
        const val INSTRUMENTATION_KEY = "stand-in-instrumentation-key"
    }
}

/** Runs the main looper until [value] gives an answer: the delegates answer on the main thread after their io work. */
fun <T> awaitMain(value: () -> T?): T {
    // Gives up after 10 s; the check below then fails with that message.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Idling runs every main-looper task that is due, which is where the delegates' listeners
        // fire.
        shadowOf(Looper.getMainLooper()).idle()
        // Null means no answer yet. Any non-null value ends the wait, so an exception counts as an
        // answer.
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "no answer within 10 s" }
        Thread.sleep(10)
    }
}

/** The error that a call ends with. */
fun Single<*>.error(): Throwable = test().apply { awaitTerminalEvent() }.errors().single()

/**
 * errors().single() throws when the call completed, or failed more than once.
 */
fun Completable.error(): Throwable = test().apply { awaitTerminalEvent() }.errors().single()
