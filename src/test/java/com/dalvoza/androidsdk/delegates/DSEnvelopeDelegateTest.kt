/*
 * Runs the envelope delegate against StandIn from end to end. It covers sending from an
 * offline-capable template, caching, paged listing, reading back, deleting, offline signing,
 * syncing one or all pending envelopes, composing with and without a reachable REST server, and
 * downloading a completed document. Each delegate call is asynchronous: every listener stores its
 * success value or exception in the shared `answer`, and `await` clears it, starts the call and
 * type-checks what awaitMain returns. setUp logs in and installs an offline signing connector that
 * records events into `events`; tearDown removes it before closing StandIn.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.awaitMain
import com.dalvoza.androidsdk.connector.DSMSDKConnector
import com.dalvoza.androidsdk.connector.offline.DSMOfflineEvent
import com.dalvoza.androidsdk.connector.offline.DSMOfflineSigningConnector
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.domain.listeners.CacheEnvelopeListener
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.domain.util.EnvelopeUtils
import com.dalvoza.androidsdk.domain.util.RecipientUtils
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSException
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.exceptions.DSSyncException
import com.dalvoza.androidsdk.listeners.DSCacheEnvelopeListener
import com.dalvoza.androidsdk.listeners.DSComposeAndSendEnvelopeListener
import com.dalvoza.androidsdk.listeners.DSDeleteCachedEnvelopeListener
import com.dalvoza.androidsdk.listeners.DSDownloadCompletedEnvelopeListener
import com.dalvoza.androidsdk.listeners.DSGetCachedEnvelopeListener
import com.dalvoza.androidsdk.listeners.DSGetEnvelopeIdsListener
import com.dalvoza.androidsdk.listeners.DSGetEnvelopeListListener
import com.dalvoza.androidsdk.listeners.DSGetEnvelopeListener
import com.dalvoza.androidsdk.listeners.DSOfflineSigningListener
import com.dalvoza.androidsdk.listeners.DSSyncAllEnvelopesListener
import com.dalvoza.androidsdk.listeners.DSSyncEnvelopeListener
import com.dalvoza.androidsdk.util.DSListFilter
import com.dalvoza.androidsdk.util.DownloadStatus
import com.dalvoza.androidsdk.util.RecipientStatus
import com.dalvoza.androidsdk.util.SyncStatus
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.apache.pdfbox.pdmodel.PDDocument
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class DSEnvelopeDelegateTest {
    /**
     * Assigned in setUp, so each test gets a fresh, logged-in StandIn.
     */
    private lateinit var standIn: StandIn
    private lateinit var delegate: DSEnvelopeDelegate
    /**
     * The one slot that every listener below writes to. `await` sets it to null before starting a
     * call, so a leftover from an earlier call is not read as the new result.
     */
    private var answer: Any? = null
    /** What the host app's offline signing connector heard. */
    private val events = mutableListOf<DSMOfflineEvent>()

    @Before
    fun setUp() {
        standIn = StandIn()
        // Logs in before the delegate is taken, so all its calls run in that session.
        standIn.loginDocuSign()
        delegate = DocuSign.getInstance().getEnvelopeDelegate()
        // The connector is set on DSMSDKConnector, not on this test, so tearDown must clear it.
        // Otherwise later tests would keep appending to this list.
        DSMSDKConnector.offlineSigningConnector = object : DSMOfflineSigningConnector {
            override fun onEvent(event: DSMOfflineEvent) { events += event }
        }
    }

    @After
    fun tearDown() {
        DSMSDKConnector.offlineSigningConnector = null
        standIn.close()
    }

    @Test
    fun sentEnvelopeIsFetchedCachedReadBackAndDeleted() {
        val envelopeId = sendOfflineEnvelope()

        val fetched = await<DSEnvelope> { delegate.getEnvelope(envelopeId, getListener()) }
        assertEquals("Acme", companyTab(fetched).value)
        val cached = await<DSEnvelope> { delegate.cacheEnvelope(envelopeId, cacheListener()) }
        assertEquals(envelopeId, cached.envelopeId)
        // the cached envelopes, page by page
        assertEquals(listOf(envelopeId), await<List<DSEnvelope>> { delegate.getEnvelopeList(DSListFilter(0, 10), listListener()) }.map { it.envelopeId })
        // The first argument of DSListFilter is the page index and the second the page size, as
        // the paging test shows: page 1 of size 10 is empty when one envelope is cached.
        assertEquals(emptyList<DSEnvelope>(), await<List<DSEnvelope>> { delegate.getEnvelopeList(DSListFilter(1, 10), listListener()) })

        val readBack = await<DSEnvelope> { delegate.getCachedEnvelope(envelopeId, false, cachedListener()) }
        assertEquals(DownloadStatus.DOWNLOADED, readBack.downloadStatus)
        assertEquals("Acme", companyTab(readBack).value)
        // The cached document is a local file that keeps all three pages of the template's PDF.
        assertEquals(3, PDDocument.load(File(readBack.documents!!.single().uri)).use { it.numberOfPages })

        assertEquals(envelopeId, await<String> { delegate.deleteCachedEnvelope(readBack, deleteListener()) })
        // After deletion, reading the same id from the cache fails with DSEnvelopeException.
        assertTrue(await<Any> { delegate.getCachedEnvelope(envelopeId, false, cachedListener()) } is DSEnvelopeException)
    }

    @Test
    fun offlineSignedEnvelopeIsSyncedAndNoLongerPending() {
        val envelopeId = sendOfflineEnvelope()
        await<DSEnvelope> { delegate.cacheEnvelope(envelopeId, cacheListener()) }
        signOffline(envelopeId, "Dalvoza Ltd")
        // signOffline leaves exactly this envelope marked as waiting for sync.
        assertEquals(listOf(envelopeId), await<List<String>> { delegate.getSyncPendingEnvelopeIdsList(idsListener()) })

        // a cached server envelope keeps its id on the server; the host app hears that the sync is complete
        assertEquals(envelopeId to envelopeId, await<Any> { delegate.syncEnvelope(envelopeId, syncListener(), false) })
        // The list must hold exactly one event, so caching and signing offline raise no connector
        // events of their own.
        assertEquals(listOf(DSMOfflineEvent.OnSyncComplete(envelopeId)), events)

        val serverEnvelope = standIn.account.envelope(envelopeId)
        // The server envelope is completed and holds the value typed offline, not a value set on
        // the server.
        assertEquals("completed", serverEnvelope["status"].asString)
        assertEquals("Dalvoza Ltd", serverCompanyTab(serverEnvelope)["value"].asString)
        // Once synced, the envelope is no longer pending.
        assertEquals(emptyList<String>(), await<List<String>> { delegate.getSyncPendingEnvelopeIdsList(idsListener()) })
        val kept = await<DSEnvelope> { delegate.getCachedEnvelope(envelopeId, false, cachedListener()) }
        // With `false` as the last argument, the synced envelope stays in the cache, marked
        // COMPLETED; the next test passes `true` and the cache entry is gone.
        assertEquals(SyncStatus.COMPLETED, kept.syncStatus)
    }

    @Test
    fun syncedEnvelopeIsDeletedWhenAsked() {
        val envelopeId = sendOfflineEnvelope()
        await<DSEnvelope> { delegate.cacheEnvelope(envelopeId, cacheListener()) }
        signOffline(envelopeId, "Dalvoza Ltd")

        assertEquals(envelopeId to envelopeId, await<Any> { delegate.syncEnvelope(envelopeId, syncListener(), true) })

        assertEquals("completed", standIn.account.envelope(envelopeId)["status"].asString)
        // Passing `true` removed the cached copy after a successful sync, while the server still
        // shows it completed.
        assertTrue(await<Any> { delegate.getCachedEnvelope(envelopeId, false, cachedListener()) } is DSEnvelopeException)
    }

    @Test
    fun syncAllSendsEveryPendingEnvelopeInTurnOrInParallel() {
        /** Syncs two pending envelopes: their ids, and the ids in the order their syncs succeeded. */
        fun syncTwo(): Pair<List<String>, List<String>> {
            // Each envelope is cached and signed offline in turn, so both are pending before
            // syncAllEnvelopes starts.
            val envelopeIds = List(2) { sendOfflineEnvelope() }
            envelopeIds.forEach {
                await<DSEnvelope> { delegate.cacheEnvelope(it, cacheListener()) }
                signOffline(it, "Dalvoza Ltd")
            }
            val synced = mutableListOf<String>()
            // A null failed list is stored as "none", which the assertion expects. Any non-null
            // list, even an empty one, fails it.
            val failed = await<Any> {
                delegate.syncAllEnvelopes(object : DSSyncAllEnvelopesListener {
                    override fun onStart() {}
                    // Collects local ids in the order their syncs succeed.
                    override fun onEnvelopeSyncSuccess(localEnvelopeId: String, serverEnvelopeId: String?) { synced += localEnvelopeId }
                    override fun onEnvelopeSyncError(exception: DSSyncException, localEnvelopeId: String, syncRetryCount: Int?) {}
                    override fun onComplete(failedEnvelopeIdList: List<String>?) { answer = failedEnvelopeIdList ?: "none" }
                    override fun onError(exception: DSException) { answer = exception }
                }, false)
            }
            assertEquals("none", failed)
            envelopeIds.forEach { assertEquals("completed", standIn.account.envelope(it)["status"].asString) }
            assertEquals(envelopeIds.toSet(), synced.toSet())
            return envelopeIds to synced
        }

        val (envelopeIds, synced) = syncTwo()
        // The sequential run must report successes in the order the envelopes were sent.
        assertEquals(envelopeIds, synced)
        // After parallel syncing is turned on, only the checks inside syncTwo apply: each envelope
        // completed and the same set succeeded, in any order.
        DocuSign.getInstance().getCustomSettingsDelegate().enableParallelSyncing(standIn.context, true)
        syncTwo()
    }

    @Test
    fun aComposedEnvelopeIsSentOrWaitsForSyncWhenTheServerCannotBeReached() {
        val composed = standIn.composeEnvelope("Bob Jones", "bob@example.com")
        // The listener pairs the envelope id with the flag. Here `false` goes with a server id of
        // an envelope already sent.
        val (serverEnvelopeId, waitsForSync) = await<Pair<*, *>> { delegate.composeAndSendEnvelope(composed, composeListener()) }
        assertEquals(false, waitsForSync)
        assertEquals("sent", standIn.account.envelope(serverEnvelopeId as String)["status"].asString)
        // An envelope sent straight away is not added to the cached list.
        assertEquals(emptyList<DSEnvelope>(), await<List<DSEnvelope>> { delegate.getEnvelopeList(DSListFilter(0, 10), listListener()) })

        // No server: the local envelope waits for sync, and is sent by it later
        val local = composeWithoutServer()
        // The envelope composed without a server is the only one pending, under its local id.
        assertEquals(listOf(local.envelopeId), await<List<String>> { delegate.getSyncPendingEnvelopeIdsList(idsListener()) })
        // With `true`, the sync returns the id the server gave the envelope, and the server finds
        // it under that id.
        val (_, synced) = await<Pair<*, *>> { delegate.syncEnvelope(local.envelopeId, syncListener(), true) }
        assertEquals("Please sign the lease", standIn.account.envelope(synced as String)["emailSubject"].asString)
    }

    @Test
    fun aComposedEnvelopeIsSyncedAndSentAsTheFirstCallsAfterTheSessionExpired() {
        val local = composeWithoutServer()
        // the session expires on the device and on the account server; the login's refresh token renews it
        fun expire() = standIn.expireSession(AuthUtils.getAuthUser()).also { standIn.server.expireAccessTokens() }

        // The sync is the first call made after the session expired, so it must renew the session
        // itself before sending.
        expire()
        val (_, synced) = await<Pair<*, *>> { delegate.syncEnvelope(local.envelopeId, syncListener(), true) }
        assertEquals("sent", standIn.account.envelope(synced as String)["status"].asString)
        // Expired again, so composeAndSendEnvelope is also a first call after expiry. It must
        // still send at once (`false`) instead of leaving the envelope to wait for sync.
        expire()
        val composed = standIn.composeEnvelope("Bob Jones", "bob@example.com")
        val (sent, waitsForSync) = await<Pair<*, *>> { delegate.composeAndSendEnvelope(composed, composeListener()) }
        assertEquals(false, waitsForSync)
        assertEquals("sent", standIn.account.envelope(sent as String)["status"].asString)
    }

    @Test
    fun cachedEnvelopesArePagedInTheListsOrder() {
        // Three envelopes stay local and pending because each was composed while the server could
        // not be reached.
        val ids = List(3) { composeWithoutServer().envelopeId }

        val all = await<List<DSEnvelope>> { delegate.getEnvelopeList(DSListFilter(0, 10), listListener()) }
        // Page indexes 0 to 2 with a page size of 1 each return one envelope. Joined, they must
        // match the full list in order, and as a set they must match the composed ids.
        val pages = (0..2).flatMap { await<List<DSEnvelope>> { delegate.getEnvelopeList(DSListFilter(it, 1), listListener()) } }

        assertEquals(all.map { it.envelopeId }, pages.map { it.envelopeId })
        assertEquals(ids.sorted(), pages.map { it.envelopeId }.sorted())
    }

    @Test
    fun completedEnvelopeCombinedDocumentIsDownloaded() {
        val envelopeId = sendOfflineEnvelope()
        // Signing online completes the envelope on the server, so a combined document exists to
        // download.
        signOnServer(envelopeId)

        val path = await<String> {
            delegate.getCompletedEnvelopeCombinedDocument(envelopeId, object : DSDownloadCompletedEnvelopeListener {
                override fun onSuccess(envelopeId: String, path: String) { answer = path }
                override fun onError(exception: DSEnvelopeException) { answer = exception }
            })
        }

        // The downloaded file holds the template's three pages.
        assertEquals(3, PDDocument.load(File(path)).use { it.numberOfPages })
    }

    @Test
    fun unknownEnvelopeIsAnError() {
        // An unknown id gives a different error code for fetching than for caching; both codes are
        // pinned here.
        assertEquals("36", await<DSEnvelopeException> { delegate.getEnvelope("no-such-envelope", getListener()) }.errorCode)
        assertEquals("702", await<DSEnvelopeException> { delegate.cacheEnvelope("no-such-envelope", cacheListener()) }.errorCode)
    }

    @Test
    fun refusedSyncIsAnErrorAndTheEnvelopeStaysPending() {
        val envelopeId = sendOfflineEnvelope()
        await<DSEnvelope> { delegate.cacheEnvelope(envelopeId, cacheListener()) }
        signOffline(envelopeId, "Dalvoza Ltd")
        // the signer has signed online meanwhile: the server refuses the offline signature
        signOnServer(envelopeId)

        // The refusal comes back as DSSyncException with the server's error code.
        val error = await<DSSyncException> { delegate.syncEnvelope(envelopeId, syncListener(), true) }

        assertEquals("RECIPIENT_ALREADY_SIGNED", error.errorCode)
        // The connector hears exactly one event, a sync failure for this envelope.
        assertEquals(envelopeId, (events.single() as DSMOfflineEvent.OnSyncFailed).envelopeId)
        // After the refusal the envelope is still listed as pending.
        assertEquals(listOf(envelopeId), await<List<String>> { delegate.getSyncPendingEnvelopeIdsList(idsListener()) })
    }

    /**
     * `inline` with a reified T lets `result !is T` check the type at run time. For generic types
     * such as List<DSEnvelope>, only List is checked, because element types are erased. If the
     * answer is a Throwable of the wrong type, it becomes the cause of the AssertionError, so
     * delegate errors keep their stack trace.
     */
    private inline fun <reified T> await(start: () -> Unit): T {
        answer = null
        start()
        val result = awaitMain { answer }
        if (result !is T) throw AssertionError("unexpected answer: $result", result as? Throwable)
        return result
    }

    /** An envelope composed and sent while the REST server cannot be reached: it waits for sync. */
    private fun composeWithoutServer(): DSEnvelope {
        // The current REST base URL is saved so it can be put back after the offline compose.
        val network = DSMCore.getInstance().networkConfig
        val restBaseUrl = network.restBaseUrl
        // ServerSocket(0) takes a free local port and closes it right away, so requests go to a
        // port nothing is bound to, and the REST call cannot connect.
        network.restBaseUrl = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/restapi/" }
        val local = standIn.composeEnvelope("Bob Jones", "bob@example.com")
        // With no server, the listener gets the local envelope id and the flag `true`: the
        // envelope waits for sync.
        assertEquals(local.envelopeId to true, await<Any> { delegate.composeAndSendEnvelope(local, composeListener()) })
        // Restored so later calls in the test reach StandIn's server again.
        network.restBaseUrl = restBaseUrl
        return local
    }

    /** An envelope sent to the user from a template whose signer may sign offline (3 pages). */
    private fun sendOfflineEnvelope(): String = standIn.sendEnvelopeFromTemplate(standIn.account.addTemplate(
        """{"name":"Lease","emailSubject":"Please sign","recipients":{"signers":[{"roleName":"Signer","routingOrder":"1",
        "canSignOffline":"true","offlineAttributes":{"offlineSigningHash":"hash-1"},
        "tabs":{"textTabs":[{"tabLabel":"company","pageNumber":"1","xPosition":"100","yPosition":"300"}]}}]}}""",
        standIn.pdf(3)))

    /** Signs the cached envelope as the offline signing screen does: signer and tab values, then marked for sync. */
    private fun signOffline(envelopeId: String, company: String) {
        val envelope = await<DSEnvelope> { delegate.getCachedEnvelope(envelopeId, false, cachedListener()) }
        // Marks the single signer as completed, as a finished offline signing would.
        RecipientUtils.updateSignerForOfflineSigning(envelope.recipients!!.single(), RecipientStatus.COMPLETED, null, null)
        // Only changes the object in memory; the cacheEnvelope call below writes the edited signer
        // and tab to the cache.
        companyTab(envelope).value = company
        await<String> {
            delegate.cacheEnvelope(envelope, object : CacheEnvelopeListener {
                override fun onComplete(envelopeId: String) { answer = envelopeId }
                override fun onError(exception: DSEnvelopeException) { answer = exception }
            })
        }
        // The `updateEnvelope` call below gives its result only through this listener. Setting the
        // listener lets `await` receive the envelope id or the signing error.
        DocuSign.getInstance().getSigningDelegate().offlineSigningListener = object : DSOfflineSigningListener {
            override fun onSuccess(envelopeId: String) { answer = envelopeId }
            override fun onCancel(envelopeId: String) {}
            override fun onError(exception: DSSigningException) { answer = exception }
        }
        assertEquals(envelopeId, await<Any> { EnvelopeUtils.updateEnvelope(null, envelopeId, "test") })
    }

    /** The signer signs the envelope online, in the stand-in's signing page. */
    private fun signOnServer(envelopeId: String) {
        // Redirects are not followed, so neither request goes on to any address it is redirected
        // to, such as returnUrl.
        val client = OkHttpClient.Builder().followRedirects(false).build()
        val view = """{"userName":"Ann Smith","email":"ann@example.com","returnUrl":"https://app.example/done"}"""
        val request = Request.Builder()
            .url(standIn.server.url() + "restapi/v2.1/accounts/${standIn.accountId}/envelopes/$envelopeId/views/recipient")
            .header("Authorization", "Bearer " + AuthUtils.getAuthUser().authSession.accessToken)
            .post(view.toRequestBody("application/json".toMediaType())).build()
        // The recipient view response carries the signing page address in its `url` field.
        val url = client.newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["url"].asString }
        // Opening the signing page signs the envelope on the server. The response body is not
        // used, only closed.
        client.newCall(Request.Builder().url(url).build()).execute().close()
    }

    /**
     * `single` fails the test unless the envelope has exactly one recipient with exactly one text
     * tab.
     */
    private fun companyTab(envelope: DSEnvelope) = envelope.recipients!!.single().tabs!!.single { it.type == DSTabType.TEXT }

    /**
     * Reads the first signer's first text tab from the server's JSON for the envelope.
     */
    private fun serverCompanyTab(envelope: JsonObject) = envelope.getAsJsonObject("recipients").getAsJsonArray("signers")[0]
        .asJsonObject.getAsJsonObject("tabs").getAsJsonArray("textTabs")[0].asJsonObject

    /**
     * Stores the pair (envelope id, flag). The tests above expect `true` when the envelope waits
     * for sync and `false` when it was sent.
     */
    private fun composeListener() = object : DSComposeAndSendEnvelopeListener {
        override fun onSuccess(envelopeId: String, flag: Boolean) { answer = envelopeId to flag }
        override fun onError(exception: DSEnvelopeException) { answer = exception }
    }

    private fun getListener() = object : DSGetEnvelopeListener {
        override fun onSuccess(envelope: DSEnvelope) { answer = envelope }
        override fun onError(exception: DSEnvelopeException) { answer = exception }
    }

    private fun cacheListener() = object : DSCacheEnvelopeListener {
        override fun onStart() {}
        override fun onComplete(envelope: DSEnvelope) { answer = envelope }
        override fun onError(exception: DSEnvelopeException) { answer = exception }
    }

    private fun cachedListener() = object : DSGetCachedEnvelopeListener {
        override fun onComplete(envelope: DSEnvelope) { answer = envelope }
        override fun onError(exception: DSEnvelopeException) { answer = exception }
    }

    private fun deleteListener() = object : DSDeleteCachedEnvelopeListener {
        override fun onSuccess(envelopeId: String) { answer = envelopeId }
        override fun onError(exception: DSEnvelopeException) { answer = exception }
    }

    private fun listListener() = object : DSGetEnvelopeListListener {
        override fun onSuccess(envelopes: List<DSEnvelope>) { answer = envelopes }
        override fun onError(exception: DSEnvelopeException) { answer = exception }
    }

    private fun idsListener() = object : DSGetEnvelopeIdsListener {
        override fun onComplete(envelopeIds: List<String>) { answer = envelopeIds }
        override fun onError(exception: DSEnvelopeException) { answer = exception }
    }

    private fun syncListener() = object : DSSyncEnvelopeListener {
        // On success, stores the pair (local id, server id). The tests expect both to be the same
        // id for an envelope that was first sent from the server.
        override fun onSuccess(localEnvelopeId: String, serverEnvelopeId: String?) { answer = localEnvelopeId to serverEnvelopeId }
        // The retry count is not recorded; only the exception is stored.
        override fun onError(exception: DSSyncException, localEnvelopeId: String, syncRetryCount: Int?) { answer = exception }
    }
}
