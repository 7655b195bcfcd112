package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.awaitMain
import com.dalvoza.androidsdk.domain.rest.service.AuthenticationService
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.dsmodels.DSTemplateFilter
import com.dalvoza.androidsdk.dsmodels.DSTemplates
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSAuthenticationListener
import com.dalvoza.androidsdk.listeners.DSTemplateListListener
import com.dalvoza.androidsdk.listeners.DSTemplateListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DSTemplateDelegateTest {
    private val standIn = StandIn()

    @After
    fun tearDown() = standIn.close()

    @Test
    fun templatesAreListedAndOneIsFetched() {
        val delegate = login().getTemplateDelegate()
        val contract = standIn.addTemplate("Contract", pages = 3)
        standIn.addTemplate("Agreement")
        var list: Any? = null
        var fetched: Any? = null

        delegate.getTemplates(null, object : DSTemplateListListener {
            override fun onStart() {}
            override fun onComplete(templates: DSTemplates) { list = templates }
            override fun onError(exception: DSTemplateException) { list = exception }
        })
        delegate.getTemplate(contract, DSTemplateFilter(true, true), templateListener { fetched = it })

        val templates = awaitMain { list } as DSTemplates
        assertEquals(listOf("Agreement", "Contract"), templates.templates.map { it.templateName })
        assertEquals(2, templates.totalTemplateSet)
        val definition = awaitMain { fetched } as DSTemplateDefinition
        assertEquals(contract, definition.templateId)
        assertEquals(3, definition.pageCount)
        assertEquals("Signer", definition.recipients!!.single().roleName)
        assertEquals(2, definition.recipients!!.single().tabs!!.size)
        assertEquals(1, definition.documents!!.size)
    }

    /** Starts the SDK and logs the user in with an access token, as an app does. */
    private fun login(): DocuSign {
        val docuSign = standIn.initDocuSign()
        val token = AuthenticationService().getAuthTokenObservable(standIn.server.newAuthorizationCode()).blockingFirst().access_token
        var result: Any? = null
        docuSign.getAuthenticationDelegate().login(token, null, 3600, standIn.accountId, standIn.context,
            object : DSAuthenticationListener {
                override fun onSuccess(user: DSUser) { result = user }
                override fun onError(exception: DSAuthenticationException) { result = exception }
            })
        check(awaitMain { result } is DSUser) { "login failed: $result" }
        return docuSign
    }

    private fun templateListener(answer: (Any) -> Unit) = object : DSTemplateListener {
        override fun onComplete(template: DSTemplateDefinition) = answer(template)
        override fun onError(exception: DSTemplateException) = answer(exception)
    }
}
