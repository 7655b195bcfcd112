package com.dalvoza.androidsdk.example

import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.awaitMain
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.telemetry.DSMTelemetryEnvironment
import com.dalvoza.androidsdk.domain.rest.service.AuthenticationService
import com.dalvoza.androidsdk.dsmodels.DSTemplate
import com.dalvoza.androidsdk.dsmodels.DSTemplates
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSAuthenticationListener
import com.dalvoza.androidsdk.listeners.DSCacheTemplateListener
import com.dalvoza.androidsdk.listeners.DSOfflineUseTemplateListener
import com.dalvoza.androidsdk.listeners.DSTemplateListListener
import com.dalvoza.standin.ESignServer
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

/**
 * The start: plays the host app's part, and no more. Robolectric is the Android host; the stand-in (stubs/test)
 * plays the account server and the eSignature REST API. Each step prints what it returned.
 *
 *     mvn -B -q test -Dtest=HostAppExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class HostAppExample {

    @Test
    fun run() = ESignServer(INTEGRATOR_KEY, "Ann Smith", "ann@example.com").use { server ->
        val accountId = server.addAccount("Acme", true)
        val templateId = server.account(accountId).addTemplate(TEMPLATE, pdf())
        step("stand-in", "${server.url()} with account Acme and template $templateId")

        val application = RuntimeEnvironment.getApplication()
        val docuSign = DocuSign.init(application, INTEGRATOR_KEY)
        // The settings that point the SDK at this machine
        DSMCore.getInstance().networkConfig.accountServerBaseUrl = server.url()
        DSMTelemetryEnvironment.DEMO_ENVIRONMENT.kazmonServerBaseUrl = server.url()
        step("init", "SDK ${docuSign.getSDKVersion()}, account server ${server.url()}")

        // The app has its own access token from the account server
        val token = AuthenticationService().getAuthTokenObservable(server.newAuthorizationCode()).blockingFirst()
        var login: Any? = null
        docuSign.getAuthenticationDelegate().login(token.access_token, token.refresh_token, token.expires_in,
            accountId, application, object : DSAuthenticationListener {
                override fun onSuccess(user: DSUser) { login = user }
                override fun onError(exception: DSAuthenticationException) { login = exception }
            })
        val user = awaitMain { login } as? DSUser ?: return step("login failed", (login as Exception).message)
        step("login", "${user.name} <${user.email}>, account ${docuSign.getAuthenticationDelegate().getLoggedInAccountName()}")

        val templateDelegate = docuSign.getTemplateDelegate()
        var list: Any? = null
        templateDelegate.getTemplates(null, object : DSTemplateListListener {
            override fun onStart() {}
            override fun onComplete(templates: DSTemplates) { list = templates }
            override fun onError(exception: DSTemplateException) { list = exception }
        })
        val templates = awaitMain { list } as? DSTemplates ?: return step("templates failed", (list as Exception).message)
        step("templates", templates.templates.joinToString { "${it.templateName} (${it.templateId})" })

        var cache: Any? = null
        templateDelegate.cacheTemplate(templateId, object : DSCacheTemplateListener {
            override fun onStart() {}
            override fun onComplete(template: DSTemplate) { cache = template }
            override fun onError(exception: DSTemplateException) { cache = exception }
        })
        val cached = awaitMain { cache } as? DSTemplate ?: return step("cache failed", (cache as Exception).message)
        step("cache", "${cached.templateName} cached on the device")

        templateDelegate.useTemplateOffline(application, templateId, null, object : DSOfflineUseTemplateListener {
            override fun onComplete(envelopeId: String) = step("signed offline", envelopeId)
            override fun onCancel(templateId: String, envelopeId: String) = step("cancelled", envelopeId)
            override fun onError(exception: DSTemplateException) = step("use offline failed", exception.message)
        })
        val screen = awaitMain { shadowOf(application).nextStartedActivity }
        step("use offline", "${screen.component?.shortClassName} started with " +
            screen.extras?.let { extras -> extras.keySet().joinToString { "$it=${extras.get(it)}" } })
    }

    private fun step(name: String, result: String?) = println("[$name] $result")

    private fun pdf(): ByteArray = PDDocument().use { document ->
        document.addPage(PDPage())
        ByteArrayOutputStream().also { document.save(it) }.toByteArray()
    }

    companion object {
        const val INTEGRATOR_KEY = "example-integrator-key"
        const val TEMPLATE = """{"name":"Lease","emailSubject":"Please sign the lease","recipients":{"signers":[
            {"roleName":"Tenant","routingOrder":"1","tabs":{"signHereTabs":[
            {"pageNumber":"1","xPosition":"100","yPosition":"200"}]}}]}}"""
    }
}
