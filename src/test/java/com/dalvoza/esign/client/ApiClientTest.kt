/*
 * Checks the generated REST client against ESignServer. setUp obtains an access token through the
 * OAuth authorization-code exchange. It then configures ApiClient in the order noted below and
 * creates TemplatesApi. Templates are seeded straight into the server account with a one-page PDF
 * and read back through the API to check field names, the optional tabs include and paging. The
 * brand test builds a separate client whose interceptor answers without reaching the server, so it
 * checks that binary request and response bodies pass through unchanged.
 */
package com.dalvoza.esign.client

import com.dalvoza.esign.api.AccountsApi
import com.dalvoza.esign.api.TemplatesApi
import com.dalvoza.standin.ESignServer
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

/** The REST client as the SDK's services set it up: template listing and caching read through it. */
class ApiClientTest {

    /**
     * The first argument is also the client id that the token request sends in Basic credentials,
     * with an empty secret.
     */
    private val server = ESignServer("IK", "Ann Signer", "ann@example.com")
    private val accountId = server.addAccount("Acme", true)
    private lateinit var templates: TemplatesApi

    @Before
    fun setUp() {
        // A fresh code is exchanged for a token with grant_type authorization_code; the token is
        // then added as a Bearer header on every API call.
        val code = server.newAuthorizationCode()
        val tokenRequest = Request.Builder().url(server.url() + "oauth/token")
            .header("Authorization", Credentials.basic("IK", ""))
            .post(FormBody.Builder().add("grant_type", "authorization_code").add("code", code).build()).build()
        val token = OkHttpClient().newCall(tokenRequest).execute().use {
            JsonParser.parseString(it.body!!.string()).asJsonObject["access_token"].asString
        }
        // as DSMSwaggerClientService: configure, set the base URL, then put the headers in as an authorization
        val client = ApiClient()
        client.configureFromOkclient(OkHttpClient())
        client.adapterBuilder.baseUrl(server.url() + "restapi/")
        client.addAuthorization("SwaggerAuthorizationKey") { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }
        templates = client.createService(TemplatesApi::class.java)
    }

    @After
    fun tearDown() = server.close()

    private fun addTemplate(name: String): String {
        // The template's single document is an in-memory one-page PDF, which the test expects back
        // as exactly one document.
        val pdf = ByteArrayOutputStream().also { out -> PDDocument().use { it.addPage(PDPage()); it.save(out) } }
        // One signer with one sign-here tab and one list tab; the test reads each of these values
        // back.
        return server.account(accountId).addTemplate(
            """{"name": "$name", "recipients": {"signers": [{"roleName": "Tenant", "routingOrder": "1", "tabs": {
                "signHereTabs": [{"xPosition": "120", "yPosition": "640", "pageNumber": "1", "stampType": "signature",
                  "anchorString": "/sn1/", "tabGroupLabels": ["g1"]}],
                "listTabs": [{"tabLabel": "Term", "listItems": [{"text": "12 months", "value": "12", "selected": "true"}]}]
            }}]}}""", pdf.toByteArray()
        )
    }

    @Test
    fun templateAndItsRecipientTabsReadUnderTheRestNames() {
        val templateId = addTemplate("Lease")
        // The "documents,tabs" include makes the server return the documents and each recipient's
        // tabs.
        val template = templates.templatesGetTemplate(accountId, templateId, "documents,tabs").execute().body()!!
        assertEquals("Lease", template.name)
        assertEquals(1, template.documents.size)
        val signer = template.recipients.signers.single()
        val signHere = signer.tabs.signHereTabs.single()
        // The values are compared as a list, so one failure shows every mismatched field.
        assertEquals(listOf("120", "640", "signature", "/sn1/", "g1"),
            listOf(signHere.xPosition, signHere.yPosition, signHere.stampType, signHere.anchorString, signHere.tabGroupLabels[0]))
        assertEquals("12 months", signer.tabs.listTabs.single().listItems.single().text)

        // without "tabs" the recipient comes bare; its tabs come from the recipient's own endpoint
        assertNull(templates.templatesGetTemplate(accountId, templateId, "").execute().body()!!.recipients.signers[0].tabs)
        val tabs = templates.recipientsGetTemplateRecipientTabs(accountId, signer.recipientId, templateId, true, false)
            .execute().body()!!
        // The recipient endpoint returns the same tab, which shows by its id.
        assertEquals(signHere.tabId, tabs.signHereTabs.single().tabId)
    }

    @Test
    fun templateListPagesByCountAndStartPosition() {
        // The templates are added out of name order, so the sort is actually exercised.
        listOf("Bravo", "Alpha", "Charlie").forEach { addTemplate(it) }
        // The parameters are positional: "2" is the count, "asc" and "name" set the ordering, and
        // "1" is the start position. Sorted, the list is Alpha, Bravo, Charlie; starting at 1
        // skips Alpha and a count of 2 gives Bravo and Charlie, with a total of 3.
        val page = templates.templatesGetTemplates(
            accountId, "2", null, null, null, null, null, null, null, null, null, null, "asc", "name",
            null, null, null, "1", null, null, null, null, null, null
        ).execute().body()!!
        assertEquals(listOf("2", "3"), listOf(page.resultSetSize, page.totalSetSize))
        assertEquals(listOf("Bravo", "Charlie"), page.envelopeTemplates.map { it.name })
    }

    @Test
    fun aBrandLogoIsSentAndBrandFilesAreReadAsTheyCome() {
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 0)
        // Collects the request body as the interceptor receives it.
        val sent = Buffer()
        // the brand endpoints answer with the file itself: here, the bytes that were put
        val client = ApiClient()
        client.adapterBuilder.baseUrl(server.url() + "restapi/")
        // The interceptor never calls proceed, so no request reaches the server; it answers 200
        // with the same bytes.
        client.addAuthorization("BrandFiles") { chain ->
            chain.request().body?.writeTo(sent)
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(png.toResponseBody("image/png".toMediaType())).build()
        }
        val accounts = client.createService(AccountsApi::class.java)
        accounts.brandLogoPutBrandLogo(accountId, "b1", "primary", png.toRequestBody("image/png".toMediaType())).execute()
        // The uploaded body must be the raw bytes, with no wrapping.
        assertArrayEquals(png, sent.readByteArray())
        // Both download endpoints must return the response body bytes as they are.
        assertArrayEquals(png, accounts.brandLogoGetBrandLogo(accountId, "b1", "primary").execute().body()!!.bytes())
        assertArrayEquals(png, accounts.brandExportGetBrandExportFile(accountId, "b1").execute().body()!!.bytes())
    }
}
