/*
 * Checks TemplateService and TemplateDocumentsService against two templates on the StandIn server:
 * "NDA" and a three-page "Lease". The list call is paged one result at a time and ordered by name.
 * A template fetched with both filter flags comes with tabs and documents; with a null filter it
 * has neither. One document and the combined document are downloaded and checked against the
 * server's bytes and page count.
 */
package com.dalvoza.androidsdk.domain.rest.service

import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.dsmodels.DSTemplateFilter
import com.dalvoza.androidsdk.dsmodels.DSTemplatesFilter
import org.apache.pdfbox.pdmodel.PDDocument
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TemplateServiceTest {

    private val standIn = StandIn()
    private lateinit var templateId: String

    @Before
    fun setUp() {
        standIn.addTemplate("NDA")
        // Only "Lease" has three pages, so the page count and combined-document assertions tell it
        // apart from "NDA".
        templateId = standIn.addTemplate("Lease", pages = 3)
        standIn.login()
    }

    @After
    fun tearDown() = standIn.close()

    @Test
    fun templatesAreListedByNameAPageAtATime() {
        val user = standIn.server.userId()
        // count "1" with start_position "0" asks for the first page of one template.
        val results = TemplateService()
            .getTemplates(standIn.accountId, user, DSTemplatesFilter(count = "1", start_position = "0")).blockingGet()

        // One template returned out of two in total; "Lease" sorts before "NDA" by name, so it
        // comes first.
        assertEquals("1", results.resultSetSize)
        assertEquals("2", results.totalSetSize)
        assertEquals(templateId, results.envelopeTemplates.single().templateId)
        assertEquals("Lease", results.envelopeTemplates.single().name)
    }

    @Test
    fun aTemplateComesWithTheTabsAndDocumentsItsFilterAsksFor() {
        val service = TemplateService()
        val full = service.getTemplate(standIn.accountId, templateId, DSTemplateFilter(includeDocuments = true, includeTabs = true))
            .blockingGet()
        val signer = full.recipients.signers.single()
        assertEquals("Signer", signer.roleName)
        assertEquals(1, signer.tabs.signHereTabs.size)
        assertEquals("1", full.documents.single().documentId)
        // pageCount comes back as the string "3", matching the pages added in setUp.
        assertEquals("3", full.pageCount)

        // With a null filter, the recipient has no tabs and the template no documents, both left
        // null rather than empty.
        val bare = service.getTemplate(standIn.accountId, templateId, null).blockingGet()
        assertNull(bare.recipients.signers.single().tabs)
        assertNull(bare.documents)

        // The recipient id from the full fetch is used to ask for that recipient's tabs alone.
        val tabs = service.getTemplateRecipientTabs(standIn.accountId, templateId, signer.recipientId).blockingGet()
        assertEquals("company", tabs.textTabs.single().tabLabel)
    }

    @Test
    fun templateDocumentsAreDownloaded() {
        val service = TemplateDocumentsService()

        val document = service.getTemplateDocument(standIn.accountId, templateId, "1").blockingGet().bytes()
        assertArrayEquals(standIn.account.file(templateId, "1"), document)

        val combined = service.getTemplateCombinedDocument(standIn.accountId, templateId).blockingGet().bytes()
        // The combined document has one page per page of the template: three.
        assertEquals(3, PDDocument.load(combined).use { it.numberOfPages })
    }
}
