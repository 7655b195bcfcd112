/*
 * Runs the template and envelope repositories end to end against an ESignServer from StandIn, with
 * a real database opened fresh for each test. setUp must run in its order: it clears the database
 * singletons, opens a new database and hands it to DSMCore, logs in by exchanging a new
 * authorization code, then uploads TEMPLATE with a one-page PDF. The helpers build on each other:
 * cacheTemplate fetches and caches the template, and signedLocalEnvelope and cacheServerEnvelope
 * start from it. The tests then check caching, offline-signing readiness, sync with the server id
 * taking over from the local id, deletion, and a refused sync.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.db.DocuSignSdkDb
import com.dalvoza.androidsdk.domain.dto.EnvelopeDto
import com.dalvoza.androidsdk.domain.dto.TemplateDefinitionDto
import com.dalvoza.androidsdk.domain.models.AuthSession
import com.dalvoza.androidsdk.domain.models.AuthUser
import com.dalvoza.androidsdk.domain.models.EnvelopeFilter
import com.dalvoza.androidsdk.domain.rest.service.AuthenticationService
import com.dalvoza.androidsdk.domain.rest.service.TemplateService
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.dsmodels.DSAccount
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.dsmodels.DSTemplateFilter
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSException
import com.dalvoza.androidsdk.util.DownloadStatus
import com.dalvoza.androidsdk.util.RecipientStatus
import com.dalvoza.androidsdk.util.SyncStatus
import com.dalvoza.standin.AndroidKeyStoreStandIn
import com.dalvoza.standin.ESignServer
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Robolectric provides the application context that DSMDomain.init needs to open the database.
 */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var standIn: StandIn
    private lateinit var server: ESignServer
    private lateinit var accountId: String
    private lateinit var templateId: String
    /**
     * A one-page PDF built in memory; it is uploaded as the template's document, and the tests
     * compare cached document files with these exact bytes.
     */
    private val pdf: ByteArray = ByteArrayOutputStream().also { out ->
        PDDocument().use { it.addPage(PDPage()); it.save(out) }
    }.toByteArray()

    /**
     * Each test gets its own server, account, database and login, so no cached rows or tokens
     * carry over between tests.
     */
    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        standIn = StandIn()
        server = standIn.server
        accountId = standIn.accountId
        // a fresh database for this test's app: DSMDomain keeps the first one it opens
        DSMDomain::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // Also clears the database singleton, so DSMDomain.init below opens a new database instead
        // of reusing the last test's.
        DocuSignSdkDb.setInstance(null)
        // Repositories reach the database through DSMCore, so it must point at the newly opened
        // one before any repository call.
        DSMCore.instance.docuSignBaseDb = DSMDomain.init(context).docusignDb
        // Exchanges a code the server has just issued for a token; blockingFirst waits for the
        // first emission, so the session exists before the user is set.
        val token = AuthenticationService().getAuthTokenObservable(server.newAuthorizationCode()).blockingFirst()
        val user = DSUser(server.userId(), "Ann Smith", "ann@example.com", accountId, listOf(DSAccount("Acme", accountId, true)))
        // The session is set to expire 3_600_000 ms (one hour) from now, so no refresh is needed
        // during the test, and REST calls go to the server's "restapi/" path.
        AuthUtils.setAuthUser(
            AuthUser(user, AuthSession(token.access_token, token.refresh_token, System.currentTimeMillis() + 3_600_000, null),
                server.url() + "restapi/")
        )
        // Must run after login is set up; the returned id is what every helper and assertion looks
        // the template up by.
        templateId = standIn.account.addTemplate(TEMPLATE, pdf)
    }

    @After
    fun tearDown() {
        standIn.close()
        DSMDomain.getInstance().docusignDb?.close()
        DocuSignSdkDb.setInstance(null)
    }

    /**
     * Runs the repository work on the io scheduler and blocks the test thread until the Single
     * succeeds, or throws its error.
     */
    private fun <T> Single<T>.get(): T = subscribeOn(Schedulers.io()).blockingGet()

    /**
     * Fetches the template with both filter flags on, so that documents and tabs come along, then
     * converts and caches it. It returns the copy read back from the database rather than the API
     * result, so tests check what was stored.
     */
    private fun cacheTemplate(): DSTemplateDefinition {
        val template = TemplateService().getTemplate(accountId, templateId, DSTemplateFilter(true, true)).get()
        TemplateRepository().cacheTemplate(TemplateDefinitionDto().getDSTemplateDefinitionFromApi(template)).get()
        return TemplateRepository().getCachedTemplateSingle(templateId)!!.get()
    }

    /** A local envelope from the cached template, signed offline by its signer and waiting to be synced. */
    private fun signedLocalEnvelope(): DSEnvelope {
        val template = cacheTemplate()
        // The envelope takes over the template's cached document entries, which is why the
        // deletion test checks that the template's file survives.
        val envelope = EnvelopeDto().buildEnvelope(template, false).apply { documents = template.documents }
        // single() throws unless TEMPLATE yields exactly one recipient; it is marked as signed
        // offline with a value in its only text tab.
        envelope.recipients!!.single().apply {
            status = RecipientStatus.COMPLETED
            signedOffline = true
            tabs!!.first { it.type == DSTabType.TEXT }.value = "signed here"
        }
        // Caching the new envelope returns its local id, which is then used to read the stored
        // copy back.
        val envelopeId = EnvelopeRepository().getCacheEnvelopeSingle(envelope).get()
        val cached = EnvelopeRepository().getCachedEnvelopeSingle(envelopeId)!!.get()
        // Marking the stored copy PENDING and saving it is what makes getEnvelopeIdsBySyncStatus
        // list it as waiting to sync.
        cached.syncStatus = SyncStatus.PENDING
        EnvelopeRepository().updateDSEnvelopeSingle(cached).get()
        // Reads the envelope again so the caller gets the saved state, sync status included.
        return EnvelopeRepository().getCachedEnvelopeSingle(envelopeId)!!.get()
    }

    /**
     * Creates the envelope on the server from the template, fetches it back with all four filter
     * flags on and caches that API copy for offline signing. It returns the server-assigned id.
     */
    private fun cacheServerEnvelope(): String {
        val template = cacheTemplate()
        val created = EnvelopeRepository().createEnvelopeFromTemplateSingle(templateId, EnvelopeDto().buildEnvelope(template, false)).get()
        val apiEnvelope = EnvelopeRepository().fetchEnvelopeSingle(created.envelopeId!!, EnvelopeFilter(true, true, true, true)).get()
        EnvelopeRepository().cacheEnvelopeForOfflineSigning(EnvelopeDto().buildEnvelopeFomApi(apiEnvelope)).get()
        return created.envelopeId!!
    }

    @Test
    fun cachedTemplateReadsBackWithRecipientsTabsAndDocuments() {
        val template = cacheTemplate()

        val recipient = template.recipients!!.single()
        assertEquals("Signer", recipient.roleName)
        // TEMPLATE defines one sign-here, one text and one list tab, and each maps to its own tab
        // type.
        assertEquals(setOf(DSTabType.SIGNATURE, DSTabType.TEXT, DSTabType.LIST), recipient.tabs!!.map { it.type }.toSet())
        // List items keep the order TEMPLATE gives them: Red, then Blue.
        assertEquals(listOf("Red", "Blue"), recipient.tabs!!.first { it.type == DSTabType.LIST }.listItems!!.map { it!!.text })
        // List items stay on the list tab; no other tab is given any.
        assertTrue(recipient.tabs!!.filter { it.type != DSTabType.LIST }.all { it.listItems.isNullOrEmpty() })
        // The cached document's uri is a file on disk holding the uploaded PDF byte for byte.
        assertArrayEquals(pdf, File(template.documents!!.single().uri).readBytes())
        // The cached template is the only one reported as downloaded.
        assertEquals(listOf(templateId), TemplateRepository().getDownloadedTemplatesSingle().get().map { it.templateId })
    }

    @Test
    fun serverEnvelopeIsCachedReadyForOfflineSigning() {
        val envelopeId = cacheServerEnvelope()

        val envelope = EnvelopeRepository().getCachedEnvelopeSingle(envelopeId)!!.get()
        // hasServerAssignedId is nullable, so it is compared with true rather than used directly.
        assertEquals(DownloadStatus.DOWNLOADED, envelope.downloadStatus)
        assertTrue(envelope.hasServerAssignedId == true)
        assertArrayEquals(pdf, File(envelope.documents!!.single().uri).readBytes())
        val signer = envelope.recipients!!.single()
        // The offline signing hash from TEMPLATE's signer is carried from the server through to
        // the cached recipient.
        assertEquals("hash-1", signer.offlineAttributes?.offlineSigningHash)
        assertNotNull(signer.eSignAgreement)
        // Three tabs: one each of sign-here, text and list, as in TEMPLATE.
        assertEquals(3, signer.tabs!!.size)
    }

    @Test
    fun localEnvelopeSyncsAndIsKeptUnderTheServerId() {
        val envelope = signedLocalEnvelope()
        val localId = envelope.envelopeId
        // Before the sync, the local envelope is the only one pending.
        assertEquals(listOf(localId), EnvelopeRepository().getEnvelopeIdsBySyncStatus(listOf(SyncStatus.PENDING)).get())

        // The synced envelope comes back under the id the server gave it.
        val serverId = EnvelopeRepository().syncEnvelopeSingle(envelope).get().envelopeId!!
        // Sets the local id back, so that replaceCachedEnvelopeSingle finds the cached row under
        // it whatever the sync left in this field.
        envelope.envelopeId = localId
        // Moves the cached envelope from the local id to the server id.
        EnvelopeRepository().replaceCachedEnvelopeSingle(envelope, serverId).get()

        val serverEnvelope = server.account(accountId).envelope(serverId)
        // The signer completed offline, so the server marks the whole envelope completed.
        assertEquals("completed", serverEnvelope.get("status").asString)
        val kept = EnvelopeRepository().getCachedEnvelopeSingle(serverId)!!.get()
        assertTrue(kept.hasServerAssignedId == true)
        // The value signed offline survives the move to the server id.
        assertEquals("signed here", kept.recipients!!.single().tabs!!.first { it.type == DSTabType.TEXT }.value)
        // Reading under the old local id must fail, whether by a null Single or by an error from
        // it.
        assertTrue(runCatching { EnvelopeRepository().getCachedEnvelopeSingle(localId)!!.get() }.isFailure)
    }

    @Test
    fun syncedLocalEnvelopeIsDeletedWithoutTheTemplateFiles() {
        val envelope = signedLocalEnvelope()
        val localId = envelope.envelopeId
        EnvelopeRepository().syncEnvelopeSingle(envelope).get()
        // As in the test above, the local id is restored so that the delete finds the cached row.
        envelope.envelopeId = localId
        EnvelopeRepository().deleteCachedEnvelopeSingle(envelope)!!.get()

        // The deleted envelope leaves no row behind in any sync status.
        assertTrue(EnvelopeRepository().getEnvelopeIdsBySyncStatus(SyncStatus.values.toList()).get().isEmpty())
        val template = TemplateRepository().getCachedTemplateSingle(templateId)!!.get()
        // The envelope shared the template's document entries, so deleting it must not delete the
        // template's file.
        assertTrue(File(template.documents!!.single().uri).exists())
    }

    @Test
    fun refusedSyncIsAnErrorAndTheEnvelopeStaysPending() {
        val envelopeId = cacheServerEnvelope()
        val envelope = EnvelopeRepository().getCachedEnvelopeSingle(envelopeId)!!.get()
        // The recipient is marked as signed offline and the envelope as pending, and this is saved
        // before the first sync.
        envelope.recipients!!.single().apply { status = RecipientStatus.COMPLETED; signedOffline = true }
        envelope.syncStatus = SyncStatus.PENDING
        EnvelopeRepository().updateDSEnvelopeSingle(envelope).get()
        // The first sync is accepted and signs the recipient on the server.
        EnvelopeRepository().syncRemoteEnvelopeSingle(envelope).get()

        // the recipient has signed on the server now: a second update is refused
        try {
            // Syncing the same envelope a second time meets a recipient the server already counts
            // as signed.
            EnvelopeRepository().syncRemoteEnvelopeSingle(envelope).get()
            // fail throws an AssertionError, which is not a RuntimeException, so the catch below
            // cannot swallow it.
            fail("the server refused the sync")
        } catch (e: RuntimeException) {
            // The server's error code arrives as a DSException wrapped as the cause of the
            // exception that blockingGet throws.
            assertEquals("RECIPIENT_ALREADY_SIGNED", (e.cause as DSException).errorCode)
        }
        // A refused sync leaves the envelope pending, so it can be synced again later.
        assertEquals(listOf(envelopeId), EnvelopeRepository().getEnvelopeIdsBySyncStatus(listOf(SyncStatus.PENDING)).get())
    }

    companion object {
        /**
         * One document, one signer that can sign offline with hash "hash-1", and one sign-here,
         * one text and one list tab with two items. The assertions above depend on these counts
         * and values.
         */
        private val TEMPLATE = """
            {"name": "Lease", "emailSubject": "Please sign the lease",
             "documents": [{"documentId": "1", "name": "Lease", "order": "1", "uri": "/documents/1"}],
             "recipients": {"signers": [{"roleName": "Signer", "name": "Ann Smith", "email": "ann@example.com",
               "routingOrder": "1", "canSignOffline": "true", "offlineAttributes": {"offlineSigningHash": "hash-1"},
               "tabs": {"signHereTabs": [{"tabLabel": "sign", "pageNumber": "1", "xPosition": "100", "yPosition": "100"}],
                        "textTabs": [{"tabLabel": "note", "pageNumber": "1", "xPosition": "100", "yPosition": "200", "required": "false"}],
                        "listTabs": [{"tabLabel": "colour", "pageNumber": "1", "xPosition": "100", "yPosition": "300",
                                      "listItems": [{"text": "Red", "value": "red"}, {"text": "Blue", "value": "blue"}]}]}}]}}
        """.trimIndent()
    }
}
