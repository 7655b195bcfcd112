/*
 * Keeps envelopes in the local Room database and moves them between that cache and the server
 * through RxJava Singles and Completables. Cached reads rebuild a DSEnvelope from separate tables
 * (envelope, recipients, tabs, tab list items, documents, custom fields). Writes go the other way
 * through private mappers that turn the DS models into Db rows. Server calls build REST service
 * objects on demand and hand their results to separate closure classes. Offline caching chains the
 * envelope rows, the document files and each eligible recipient's consumer disclosure, and removes
 * the envelope again if any step fails. Every database access goes through the db getter, so it
 * uses whatever database DSMDomain holds at that moment.
 */
package com.dalvoza.androidsdk.domain.db.repository

import android.graphics.Bitmap
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSMDateUtils
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.db.DocuSignSdkDb
import com.dalvoza.androidsdk.domain.db.models.DbEnvelope
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeCustomFields
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeDocument
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeRecipient
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeTab
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeTabListItem
import com.dalvoza.androidsdk.domain.dto.EnvelopeDto
import com.dalvoza.androidsdk.domain.models.Document
import com.dalvoza.androidsdk.domain.models.Envelope
import com.dalvoza.androidsdk.domain.models.EnvelopeFilter
import com.dalvoza.androidsdk.domain.models.EnvelopePair
import com.dalvoza.androidsdk.domain.rest.model.EnvelopeCreateResponse
import com.dalvoza.androidsdk.domain.rest.model.EnvelopeRecipientUpdateResponse
import com.dalvoza.androidsdk.domain.rest.model.EnvelopeSyncResponse
import com.dalvoza.androidsdk.domain.rest.service.EnvelopeCreateService
import com.dalvoza.androidsdk.domain.rest.service.EnvelopeCustomService
import com.dalvoza.androidsdk.domain.rest.service.EnvelopeDocumentsService
import com.dalvoza.androidsdk.domain.rest.service.EnvelopeService
import com.dalvoza.androidsdk.domain.rest.service.EnvelopeSyncService
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.domain.util.CustomFieldType
import com.dalvoza.androidsdk.domain.util.EnvelopeUtils
import com.dalvoza.androidsdk.domain.util.RecipientUtils
import com.dalvoza.androidsdk.dsmodels.DSCustomFields
import com.dalvoza.androidsdk.dsmodels.DSDocument
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabListItem
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import com.dalvoza.androidsdk.util.DSListFilter
import com.dalvoza.androidsdk.util.DownloadStatus
import com.dalvoza.androidsdk.util.SyncStatus
import com.dalvoza.esign.model.UserSignature
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.File
import java.io.InputStream
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import com.dalvoza.esign.model.Envelope as ApiEnvelope

/**
 * Caches envelopes in the local database (with their document files) and brings them to and from the server.
 */
class EnvelopeRepository : IDisposableHandler by CompositeDisposableHandler() {

    companion object {
        const val TAG = "EnvelopeRepository"
        /**
         * Folder appended to the app's internal files directory; the slashes on both ends let it
         * sit between filesDir and the generated file name in a plain string concatenation.
         */
        private const val DOCUMENTS_FOLDER = "/docusign/"

        /** Writes [inputStream] to a new file in the SDK's documents folder and returns its path. */
        internal fun writeDocumentFile(inputStream: InputStream): String {
            // A random UUID names each file, so two documents never share a path, even when they
            // have the same name or id. Every file gets a .pdf extension, whatever its content.
            val file = File(DSMCore.getInstance().context.filesDir.absolutePath + DOCUMENTS_FOLDER + UUID.randomUUID() + ".pdf")
            // Creates the folder the first time a document is written; if the folder already
            // exists, nothing changes.
            file.parentFile?.mkdirs()
            // Both use blocks close their streams even when the copy throws, so a failed write
            // leaves no open handles. The caller's stream is consumed and closed here.
            inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            // The absolute path is what gets stored as a document URI, and it is later matched
            // against other cached URIs when files are deleted.
            return file.absolutePath
        }
    }

    /**
     * Read again on every access, so a database that DSMDomain creates or replaces later is picked
     * up without rebuilding this repository.
     */
    private val db: DocuSignSdkDb?
        get() = DSMDomain.getInstance().docusignDb

    /**
     * Used wherever the caller cannot return null. When there is no database it throws a
     * DSEnvelopeException with the DB_ERROR code, which reaches subscribers as an error when this
     * runs inside a Single.
     */
    private fun requireDb(): DocuSignSdkDb = db ?: throw DSEnvelopeException(DSErrorCodes.DB_ERROR.toString(), "Error in accessing DB")

    /**
     * Taken from the signed-in user on each access, so a change of user between calls is honoured.
     * It depends on AuthUtils having an authenticated user.
     */
    private val accountId: String
        get() = AuthUtils.getAuthUser().user.accountId

    // region cached envelopes

    /**
     * The cached envelope with its recipients, tabs, documents and custom fields; null without a database.
     * [shouldMoveToOnline] marks the envelope for online signing.
     */
    fun getCachedEnvelopeSingle(
        envelopeId: String,
        shouldMoveToOnline: Boolean = false,
        refresh: Boolean = false
    ): Single<DSEnvelope>? {
        // The database is checked when this method is called, not when the Single is subscribed.
        // Callers must handle the null result.
        val database = db ?: return null
        DSMLog.d(TAG, "Loading cached envelope $envelopeId (refresh: $refresh)")
        // Nothing is read until subscription. All four queries share envelopePair, the holder that
        // is filled step by step and that the closures receive.
        return Single.create { emitter ->
            val envelopePair = EnvelopePair(DSEnvelope(envelopeId))
            // The envelope row comes first. The recipient, document and custom-field queries below
            // run only while envelopePair reports no error.
            database.envelopeDao().getEnvelopeById(envelopeId).subscribe(
                EnvelopeRepositoryGetCachedEnvelopeByIdClosure(emitter, envelopePair),
                EnvelopeRepositoryGetCachedEnvelopeByIdClosure2(emitter, envelopePair)
            )
            // Each isError check between queries relies on the previous subscribe having delivered
            // its result before returning. A set flag ends the work here without calling
            // onSuccess.
            if (envelopePair.isError) return@create
            // This closure gets this repository and the envelope id besides the shared pair.
            database.envelopeRecipientDao().getEnvelopeRecipients(envelopeId).subscribe(
                EnvelopeRepositoryGetCachedEnvelopeRecipientsClosure(emitter, envelopePair, this, envelopeId),
                EnvelopeRepositoryGetCachedEnvelopeRecipientsClosure2(emitter, envelopePair)
            )
            if (envelopePair.isError) return@create
            // Document rows are attached after the recipients, under the same stop-on-error rule.
            database.envelopeDocumentDao().getEnvelopeDocuments(envelopeId).subscribe(
                EnvelopeRepositoryGetCachedEnvelopeDocumentsClosure(emitter, envelopePair),
                EnvelopeRepositoryGetCachedEnvelopeDocumentsClosure2(emitter, envelopePair)
            )
            if (envelopePair.isError) return@create
            // The success closure for custom fields gets no emitter. Only the error closure
            // receives one.
            database.envelopeCustomFieldsDao().getEnvelopeCustomFields(envelopeId).subscribe(
                EnvelopeRepositoryGetCachedEnvelopeCustomFieldsClosure(envelopePair),
                EnvelopeRepositoryGetCachedEnvelopeCustomFieldsClosure2(emitter, envelopePair)
            )
            // This last check keeps a failed custom-field read from being followed by a second,
            // successful emission.
            if (envelopePair.isError) return@create
            // Applied after every query has run, so the cached flags can't overwrite it. With the
            // default false, the online value from the cache is left as it is.
            if (shouldMoveToOnline) envelopePair.envelope.online = true
            emitter.onSuccess(envelopePair.envelope)
        }
    }

    /**
     * Reads the tabs of a cached recipient, with the items of its list tabs, into [dsRecipient].
     */
    fun getCachedEnvelopeTabs(
        recipientId: String,
        envelopeId: String,
        emitter: SingleEmitter<DSEnvelope>,
        dsRecipient: DSEnvelopeRecipient,
        envelopePair: EnvelopePair
    ) {
        // Throws instead of returning null, because this method has no Single of its own to report
        // a missing database through.
        val database = requireDb()
        // Tabs belong to one recipient of one envelope. The tab list is built inside the callback
        // and only assigned to dsRecipient at the end.
        database.envelopeTabDao().getRecipientTabs(recipientId, envelopeId).subscribe({ dbTabs ->
            val tabs = ArrayList<DSTab>()
            for (dbTab in dbTabs) {
                // A new list for each tab. Non-list tabs keep it empty, so every rebuilt DSTab
                // gets a non-null list.
                val listItems = ArrayList<DSTabListItem>()
                // Only LIST tabs have rows in the envelopeTabListItem table, so items are looked
                // up for that type alone.
                if (dbTab.type == DSTabType.LIST) {
                    // Items are matched by envelope id and the tab's UUID, the same pair used when
                    // cacheDSEnvelopeTabs writes them. The closure is handed the listItems list
                    // that belongs to this tab.
                    database.envelopeTabListItemDao().getTabListItems(envelopeId, dbTab.tabIdUuid).subscribe(
                        EnvelopeRepositoryGetCachedEnvelopeTabListItemsClosure(emitter, envelopePair, listItems),
                        EnvelopeRepositoryGetCachedEnvelopeTabListItemsClosure2(emitter, envelopePair)
                    )
                    // Leaves the whole callback at once, so dsRecipient.tabs keeps its old value
                    // and no partial tab list is assigned.
                    if (envelopePair.isError) return@subscribe
                }
                // The Db tab is turned back into a DSTab with its items. See toDSTab for which
                // fields come back.
                tabs.add(dbTab.toDSTab(listItems))
            }
            // Replaces the recipient's tab list as a whole, not merged with existing tabs.
            dsRecipient.tabs = tabs
        }, EnvelopeRepositoryGetCachedEnvelopeTabsClosure2(emitter, envelopePair))
    }

    /** Caches a whole envelope (recipients, tabs, documents, custom fields) and returns its id. */
    fun getCacheEnvelopeSingle(envelope: DSEnvelope): Single<String> = Single.fromCallable {
        // Runs on subscription; a missing database or a failed insert reaches the subscriber as an
        // error.
        cacheDSEnvelope(envelope)
        envelope.envelopeId
    }

    /** Writes back the envelope's state (status, sync status, …) with its recipients and tabs. */
    fun updateDSEnvelopeSingle(dsEnvelope: DSEnvelope): Single<String> = Single.fromCallable {
        // The existing row must be cached. Its blockingGet result is the base for the copy below.
        val envelopeDao = requireDb().envelopeDao()
        val dbEnvelope = envelopeDao.getEnvelopeById(dsEnvelope.envelopeId).blockingGet()
        // copy keeps every column that isn't listed, such as sender and email data, and overwrites
        // only the state fields. A null hasServerAssignedId is stored as false.
        envelopeDao.updateEnvelope(
            dbEnvelope.copy(
                status = dsEnvelope.status, syncStatus = dsEnvelope.syncStatus,
                syncRetryCount = dsEnvelope.syncRetryCount, transactionId = dsEnvelope.transactionId,
                downloadStatus = dsEnvelope.downloadStatus, sentDateTime = dsEnvelope.sentDateTime,
                documentsCombinedUri = dsEnvelope.documentsCombinedUri,
                hasServerAssignedId = dsEnvelope.hasServerAssignedId == true
            )
        )
        // Each recipient is updated or inserted before its tabs are written, so the tabs are
        // cached only after their recipient's row has been written.
        dsEnvelope.recipients?.forEach { recipient ->
            updateEnvelopeRecipient(recipient, dsEnvelope.envelopeId)
            recipient.tabs?.let { cacheDSEnvelopeTabs(it, dsEnvelope.envelopeId) }
        }
        dsEnvelope.envelopeId
    }

    /**
     * Stores the synced envelope under [serverEnvelopeId], the id the server gave it, in place of its local id; its sync is then complete.
     */
    fun replaceCachedEnvelopeSingle(envelope: DSEnvelope, serverEnvelopeId: String): Single<String> =
        Single.fromCallable {
            // The local id is kept so its rows can be removed after the envelope is stored again
            // under the server id.
            val localEnvelopeId = envelope.envelopeId
            // This changes the caller's envelope in place. After the call, the object carries the
            // server id, the server-id flag and the COMPLETED status.
            envelope.envelopeId = serverEnvelopeId
            envelope.hasServerAssignedId = true
            envelope.syncStatus = SyncStatus.COMPLETED
            // The new rows are written before the old ones are deleted. If caching fails, the
            // exception ends the callable before the delete, so the local copy stays.
            cacheDSEnvelope(envelope)
            // Deleting the envelope row under the local id. The document, custom-field and
            // tab-list-item tables declare cascading foreign keys to it, so their rows for that id
            // go with it.
            requireDb().envelopeDao().deleteEnvelope(localEnvelopeId)
            serverEnvelopeId
        }

    /**
     * Deletes the cached envelope and the document files that no other cached envelope or template uses.
     */
    fun deleteCachedEnvelopeSingle(envelope: DSEnvelope): Single<String>? {
        // The database is checked when the method is called, so callers get null, not an error,
        // when there is none.
        val database = db ?: return null
        return Single.fromCallable {
            // This envelope's file paths are read before the delete, because its document rows are
            // removed along with the envelope.
            val uris = database.envelopeDocumentDao().getEnvelopeDocuments(envelope.envelopeId).blockingGet().map { it.uri }
            // Deleted before the used-URI query, so its own document rows can no longer count its
            // files as still in use.
            database.envelopeDao().deleteEnvelope(envelope.envelopeId)
            // Paths still referenced by envelope documents and by template documents are merged
            // into one list. A file is deleted only if neither list contains its path.
            val usedUris = database.envelopeDocumentDao().getEnvelopeDocumentFileURIs().blockingGet() +
                    database.templateDocumentDao().getTemplateDocumentFileURIs().blockingGet()
            (uris - usedUris.toSet()).forEach { File(it).delete() }
            envelope.envelopeId
        }
    }

    /**
     * Writes a recipient into the cache, matching on recipientId within the envelope, for use when
     * the envelope state is written back.
     */
    fun updateEnvelopeRecipient(recipient: DSEnvelopeRecipient, envelopeId: String) {
        val recipientDao = requireDb().envelopeRecipientDao()
        // All of the envelope's recipients are loaded and searched in memory. With duplicate
        // recipientIds, only the first match is updated.
        val existing = recipientDao.getEnvelopeRecipients(envelopeId).blockingGet()
            .firstOrNull { it.recipientId == recipient.recipientId }
        if (existing == null) {
            // id defaults to 0 in toDbRecipient, so an unmatched recipient is inserted as a new
            // row.
            recipientDao.insertRecipient(recipient.toDbRecipient(envelopeId))
        } else {
            // Passing existing.id targets the cached row. The signature and initial images are
            // copied from it because toDbRecipient does not set them, and they would otherwise be
            // lost.
            recipientDao.updateRecipient(
                recipient.toDbRecipient(envelopeId, existing.id)
                    .apply { signatureImage = existing.signatureImage; initialImage = existing.initialImage }
            )
        }
    }

    fun cacheDSEnvelopeRecipient(dsRecipient: DSEnvelopeRecipient, envelopeId: String) {
        // Inserts without looking for an existing row, unlike updateEnvelopeRecipient.
        requireDb().envelopeRecipientDao().insertRecipient(dsRecipient.toDbRecipient(envelopeId))
    }

    /** Caches [tabs] (and the items of list tabs), replacing the cached tabs with the same ids. */
    fun cacheDSEnvelopeTabs(tabs: List<DSTab>, envelopeId: String) {
        val database = requireDb()
        // Each tab's row is written before its list items, and items are keyed by the tab's tabId,
        // which is stored as tabIdUuid.
        tabs.forEach { tab ->
            database.envelopeTabDao().insertTab(tab.toDbTab(envelopeId))
            // Null entries in the item list are skipped. The unique index on envelopeId, tabIdUuid
            // and text means two items with the same text in one tab cannot both be stored.
            tab.listItems?.filterNotNull()?.forEach { item ->
                database.envelopeTabListItemDao().insertTabListItem(
                    DbEnvelopeTabListItem(
                        envelopeId = envelopeId, tabIdUuid = tab.tabId, text = item.text,
                        value = item.value, selected = item.selected
                    )
                )
            }
        }
    }

    /**
     * Updates one of a recipient's cached tabs. The recipient's tabs are read first, and the
     * matching work, given tabId and the new tab, happens in the success closure.
     */
    fun updateEnvelopeRecipientTabsSingle(tab: DSTab, tabId: String, envelopeId: String, recipientId: String): Single<String> =
        Single.create { emitter ->
            val envelopeTabDao = requireDb().envelopeTabDao()
            envelopeTabDao.getRecipientTabs(recipientId, envelopeId).subscribe(
                EnvelopeRepositoryUpdateEnvelopeRecipientTabsSingleClosure1x1(emitter, envelopeTabDao, tabId, tab),
                EnvelopeRepositoryUpdateEnvelopeRecipientTabsSingleClosure1x2(emitter)
            )
        }

    /**
     * Ids of the cached envelopes whose sync status is in syncStatusList. The list also goes to
     * the error closure.
     */
    fun getEnvelopeIdsBySyncStatus(syncStatusList: List<SyncStatus>): Single<List<String>> = Single.create { emitter ->
        requireDb().envelopeDao().getEnvelopesBySyncStatus(syncStatusList).subscribe(
            EnvelopeRepositoryGetEnvelopeIdsBySyncStatusClosure1x1(emitter),
            EnvelopeRepositoryGetEnvelopeIdsBySyncStatusClosure1x2(syncStatusList, emitter)
        )
    }

    /** One page ([listFilter]) of the cached envelopes. */
    fun getEnvelopeListSingle(listFilter: DSListFilter): Single<List<DSEnvelope>> = Single.create { emitter ->
        requireDb().envelopeDao().getEnvelopesBySyncStatus(SyncStatus.values.toList()).subscribe(
            EnvelopeRepositoryGetEnvelopeListSingleClosure1x1(listFilter, emitter, this),
            EnvelopeRepositoryGetEnvelopeListSingleClosure1x2(emitter)
        )
    }

    // endregion

    // region server envelopes

    fun fetchEnvelopeSingle(envelopeId: String, filter: EnvelopeFilter? = null): Single<ApiEnvelope> =
        Single.create { emitter ->
            EnvelopeService().getEnvelope(accountId, envelopeId, filter)
                .subscribe(EnvelopeRepositoryFetchEnvelopeSingleClosure1x1(emitter, this))
        }

    /**
     * Uses the same getEnvelope call as fetchEnvelopeSingle, always with a null filter.
     */
    fun getEnvelopeLiteSingle(envelopeId: String): Single<ApiEnvelope> = Single.create { emitter ->
        EnvelopeService().getEnvelope(accountId, envelopeId, null)
            .subscribe(EnvelopeRepositoryGetEnvelopeLiteSingleClosure1x1(emitter, this))
    }

    /** Caches a server envelope for online signing and returns its id. */
    fun cacheEnvelopeFromApiSingle(envelope: Envelope): Single<String>? {
        // The database is checked at call time. Without one the method returns null, not an error.
        val database = db ?: return null
        return Single.fromCallable {
            // Marked DEFAULT for download status, since this path stores no document files.
            cacheEnvelopeFromApi(database, envelope, DownloadStatus.DEFAULT)
            // Only document rows are written, mapped from the envelope's document list; no file is
            // downloaded here. A null list stores no documents.
            envelope.documents?.forEach { database.envelopeDocumentDao().insertDocument(it.toDbDocument(envelope.envelopeId)) }
            envelope.envelopeId
        }
    }

    /**
     * Caches a server envelope for offline signing: its rows, its document files and the consumer disclosure
     * of each recipient who can sign it offline here. A failed download leaves nothing cached.
     */
    fun cacheEnvelopeForOfflineSigning(envelope: Envelope): Single<Envelope> =
        Single.fromCallable { cacheEnvelopeFromApi(requireDb(), envelope, DownloadStatus.DOWNLOADING) }
            .flatMap { cacheAllEnvelopeDocumentsFromApi(envelope) }
            .flatMap { cacheConsumerDisclosureForEligibleRecipients(envelope) }
            .doOnSuccess {
                // This runs only after every document and disclosure step succeeded, so DOWNLOADED
                // means everything is in the cache.
                requireDb().envelopeDao().run {
                    updateEnvelope(getEnvelopeById(envelope.envelopeId).blockingGet().copy(downloadStatus = DownloadStatus.DOWNLOADED))
                }
            }
            .doOnError {
                // Any failure in the chain ends here, whichever step raised it.
                DSMLog.e(TAG, "Error in caching envelope ${envelope.envelopeId}: ${it.message}")
                // Null-safe on purpose: the handler itself must not throw when the database is
                // gone. Removing the envelope row also removes its cascaded child rows, which
                // leaves nothing half cached.
                db?.envelopeDao()?.deleteEnvelope(envelope.envelopeId)
            }

    /**
     * A null document list is treated as empty, so the closure is still called with an empty
     * result and the Single can succeed.
     */
    fun cacheAllEnvelopeDocumentsFromApi(envelope: Envelope): Single<Envelope> = Single.create { emitter ->
        Observable.fromIterable(envelope.documents ?: emptyList())
            .map(EnvelopeRepositoryCacheAllEnvelopeDocumentsFromApiCacheAllDocumentsSingleClosure(envelope, this))
            .toList()
            .subscribe(EnvelopeRepositoryCacheAllEnvelopeDocumentsFromApiClosure(emitter, envelope)) { emitter.onError(it) }
    }

    /**
     * Downloads one document of the envelope and hands the response, the user and the document to
     * the closure.
     */
    fun cacheDocumentSingle(envelope: Envelope, dsDocument: DSDocument): Single<String> = Single.create { emitter ->
        val authUser = AuthUtils.getAuthUser()
        // The auth user is read once and reused for the account id and by the closure.
        EnvelopeDocumentsService().getEnvelopeDocument(authUser.user.accountId, envelope.envelopeId, dsDocument.documentId)
            .subscribe(EnvelopeRepositoryCacheDocumentSingleClosure1x1(emitter, envelope, authUser, dsDocument, this))
    }

    /** Saves a downloaded document to a file and caches it for the envelope. */
    fun cacheEnvelopeDocument(envelopeId: String, document: Document) {
        // Returns quietly, with nothing written and no row inserted, when the document has no
        // stream.
        val uri = writeDocumentFile(document.byteStream ?: return)
        // The size comes from the written file's length, not from the download's metadata.
        requireDb().envelopeDocumentDao().insertDocument(
            DbEnvelopeDocument(
                envelopeId = envelopeId, documentId = document.documentId, authoritativeCopy = null,
                docMimeType = document.type, name = document.name, order = document.order, pages = document.pages,
                signerMustAcknowledge = null, size = File(uri).length(), uri = uri
            )
        )
    }

    /**
     * Only the recipients that EnvelopeDto finds eligible for offline signing by the current user
     * get a disclosure. .first takes the recipient list from the returned pair.
     */
    fun cacheConsumerDisclosureForEligibleRecipients(envelope: Envelope): Single<Envelope> = Single.create { emitter ->
        val recipients = EnvelopeDto().areRecipientsEligibleForOfflineSigning(envelope, AuthUtils.getAuthUser().user).first
        // An empty list still ends in the success closure, so an envelope without eligible
        // recipients does not fail the offline caching chain.
        Observable.fromIterable(recipients)
            .map(EnvelopeRepositoryCacheConsumerDisclosureForEligibleRecipientsCacheAllRecipientsCDSingleClosure(envelope, this))
            .toList()
            .subscribe(EnvelopeRepositoryCacheConsumerDisclosureForEligibleRecipientsClosure(emitter, envelope)) { emitter.onError(it) }
    }

    /**
     * Requests one recipient's consumer disclosure and hands it to the closure with the recipient
     * and the envelope.
     */
    fun cacheRecipientConsumerDisclosureSingle(envelope: Envelope, dsRecipient: DSEnvelopeRecipient): Single<String> =
        Single.create { emitter ->
            EnvelopeService().getRecipientConsumerDisclosure(accountId, envelope.envelopeId, dsRecipient.recipientId)
                .subscribe(EnvelopeRepositoryCacheRecipientConsumerDisclosureSingleClosure1x1(dsRecipient, this, envelope, emitter))
        }

    /**
     * The read timeout is worked out from the envelope by EnvelopeUtils before the create request
     * is sent.
     */
    fun createEnvelopeFromLocalEnvelopeSingle(envelope: DSEnvelope): Single<EnvelopeCreateResponse> = Single.create { emitter ->
        EnvelopeCreateService().createEnvelopeFromLocalEnvelope(accountId, EnvelopeUtils.getReadTimeOut(envelope), envelope)
            .subscribe(
                EnvelopeRepositoryCreateEnvelopeFromLocalEnvelopeSingleClosure1x1(emitter),
                EnvelopeRepositoryCreateEnvelopeFromLocalEnvelopeSingleClosure1x2(emitter)
            )
    }

    /**
     * Creates a server envelope from templateId, with the local envelope supplying the request
     * data.
     */
    fun createEnvelopeFromTemplateSingle(templateId: String, envelope: DSEnvelope): Single<EnvelopeCreateResponse> =
        Single.create { emitter ->
            EnvelopeCreateService().createEnvelopeFromTemplate(accountId, templateId, envelope).subscribe(
                EnvelopeRepositoryCreateEnvelopeFromTemplateSingleClosure1x1(emitter),
                EnvelopeRepositoryCreateEnvelopeFromTemplateSingleClosure1x2(emitter)
            )
        }

    /** Sends an envelope created on this device, signed offline, to the server. */
    fun syncEnvelopeSingle(envelope: DSEnvelope): Single<EnvelopeSyncResponse> = Single.create { emitter ->
        EnvelopeSyncService().createEnvelopeWithSignInitialImage(accountId, envelope, EnvelopeUtils.getReadTimeOut(envelope))
            .subscribe(EnvelopeRepositorySyncEnvelopeSingleClosure1x1(emitter), EnvelopeRepositorySyncEnvelopeSingleClosure1x2(emitter))
    }

    /** Sends the offline signers of a cached server envelope to the server. */
    fun syncRemoteEnvelopeSingle(envelope: DSEnvelope): Single<EnvelopeRecipientUpdateResponse> = Single.create { emitter ->
        EnvelopeSyncService().updateEnvelopeWithRecipientAndTabs(accountId, envelope, EnvelopeUtils.getReadTimeOut(envelope))
            .subscribe(
                EnvelopeRepositorySyncRemoteEnvelopeSingleClosure1x1(this, emitter),
                EnvelopeRepositorySyncRemoteEnvelopeSingleClosure1x2(emitter)
            )
    }

    /** The error that the server reports for a recipient or one of its tabs, if any. */
    fun isError(response: EnvelopeRecipientUpdateResponse): Throwable? {
        // The results are checked in order, and the first recipient with an error decides the
        // result.
        response.recipientUpdateResults?.forEach { result ->
            result.errorDetails?.let {
                // Recipient-level error details win over tab errors. The server's own error code
                // and message are passed on, prefixed with the recipient id.
                return DSEnvelopeException(it.errorCode, "Recipient ${result.recipientId}: ${it.errorMessage}")
            }
            // Tab errors count only when the combined text is not blank.
            val tabErrors = result.getErrorFromTabs()
            // Example: results for recipients 1 and 2, where 1 has no errors and 2 has a tab error
            // text. The loop passes 1 and returns an exception for recipient 2 with that text.
            if (tabErrors.isNotBlank()) return DSEnvelopeException("42", "Recipient ${result.recipientId}: $tabErrors")
        }
        // A null result list, or one with no errors, yields null, meaning the update succeeded.
        return null
    }

    /**
     * Uploads a recipient's signature image. The result closure is given this repository as well
     * as the emitter.
     */
    fun setRecipientSignature(envelopeId: String, recipientId: String, image: Bitmap): Completable = Completable.create { emitter ->
        EnvelopeCustomService().setRecipientSignatureImage(accountId, envelopeId, recipientId, image)
            .subscribe(EnvelopeRepositorySetRecipientSignatureRecipientSignatureDisposableClosure1x1(emitter, this))
    }

    /**
     * The upload subscription is registered with the composite handler this class delegates to, so
     * disposing that handler stops it.
     */
    fun setRecipientInitials(envelopeId: String, recipientId: String, image: Bitmap): Completable = Completable.create { emitter ->
        addDisposableToCompositeDisposable(
            EnvelopeCustomService().setRecipientInitialsImage(accountId, envelopeId, recipientId, image)
                .subscribeWith(EnvelopeRepositorySetRecipientInitialsClosure1x1(emitter))
        )
    }

    /**
     * The success and error closures both report to the same emitter.
     */
    fun getRecipientSignature(envelopeId: String, recipientId: String): Single<UserSignature> = Single.create { emitter ->
        EnvelopeService().getRecipientSignature(accountId, envelopeId, recipientId).subscribe(
            EnvelopeRepositoryGetRecipientSignatureClosure1x1(emitter),
            EnvelopeRepositoryGetRecipientSignatureClosure1x2(emitter)
        )
    }

    /**
     * The path of the downloaded combined document of the envelope; [isCompletedEnvelope] tells whether the
     * envelope is completed (only a completed envelope's document is downloaded).
     */
    fun getCompletedEnvelopeCombinedDocumentSingle(
        envelopeId: String,
        isCompletedEnvelope: AtomicReference<Boolean?>,
        update: Boolean
    ): Single<String> = getEnvelopeLiteSingle(envelopeId)
        .flatMap(EnvelopeRepositoryGetCompletedEnvelopeCombinedDocumentSingleClosure(isCompletedEnvelope, this, update))

    /**
     * Downloads the envelope's combined document. The flatMap closure receives the update flag,
     * the user and this repository.
     */
    fun downloadEnvelopeCombinedDocumentSingle(envelope: ApiEnvelope, update: Boolean): Single<String> = Single.create { emitter ->
        val user = AuthUtils.getAuthUser().user
        // The account id comes from the same user object that is passed to the flatMap closure.
        EnvelopeDocumentsService().getEnvelopeCombinedDocument(user.accountId, envelope.envelopeId)
            .flatMap(EnvelopeRepositoryDownloadEnvelopeCombinedDocumentSingleClosure1x1(envelope, user, this, update))
            .subscribe(EnvelopeRepositoryDownloadEnvelopeCombinedDocumentSingleClosure1x2(emitter, this))
    }

    /** Saves the document to a file; with [update] the cached envelope keeps its path as its combined document. */
    fun getDocumentFromInputStreamSingle(document: Document, envelope: ApiEnvelope, update: Boolean): Single<String> =
        Single.fromCallable {
            // A missing stream fails the Single with ENVELOPE_DOCUMENT_DOWNLOAD_ERROR before any
            // file is created.
            val uri = writeDocumentFile(document.byteStream ?: throw DSEnvelopeException(DSErrorCodes.ENVELOPE_DOCUMENT_DOWNLOAD_ERROR.toString(), "There is no data in the document"))
            // Without update, the file is written but the cache is left alone.
            if (update) {
                // A missing database skips the cache update. The file is still written and its
                // path returned.
                db?.envelopeDao()?.run {
                    // Any failure reading the cached row, such as an envelope that isn't cached,
                    // is swallowed, so the download still succeeds with its path.
                    runCatching { getEnvelopeById(envelope.envelopeId).blockingGet() }.getOrNull()
                        ?.let { updateEnvelope(it.copy(documentsCombinedUri = uri)) }
                }
            }
            // The path is returned whether or not the cached row was updated.
            uri
        }

    // endregion

    // region mapping to the database

    private fun cacheDSEnvelope(envelope: DSEnvelope) {
        // Throws when there is no database. The callers run this inside fromCallable, so the
        // exception reaches their subscribers.
        val database = requireDb()
        val envelopeId = envelope.envelopeId
        // Writes the envelope row first, so the child rows below have a parent that satisfies
        // their foreign keys.
        database.envelopeDao().insertEnvelope(
            DbEnvelope(
                envelopeId = envelopeId, createdDateTime = envelope.createdDateTime,
                documentsCombinedUri = envelope.documentsCombinedUri, documentsUri = envelope.documentsUri,
                downloadStatus = envelope.downloadStatus, emailBlurb = envelope.emailBlurb, emailSubject = envelope.emailSubject,
                envelopeIdStamping = envelope.envelopeIdStamping, senderEmail = envelope.senderEmail,
                senderName = envelope.senderName, senderUserId = envelope.senderUserId, sentDateTime = envelope.sentDateTime,
                status = envelope.status, syncRetryCount = envelope.syncRetryCount,
                syncStatus = envelope.syncStatus ?: SyncStatus.DEFAULT, hasServerAssignedId = envelope.hasServerAssignedId == true,
                transactionId = envelope.transactionId, envelopeName = envelope.envelopeName, brandId = envelope.brandId
            )
        )
        // The recipients, their tabs and the custom fields use the same helper as the server path.
        cacheRecipientsAndCustomFields(database, envelopeId, envelope.recipients, envelope.customFields)
        // Each document is stored through toDbDocument, so a missing size becomes 0.
        envelope.documents?.forEach { database.envelopeDocumentDao().insertDocument(it.toDbDocument(envelopeId)) }
    }

    /**
     * Maps a REST envelope into a row. The caller chooses the download status: DEFAULT for online
     * use, DOWNLOADING while offline caching is in progress.
     */
    private fun cacheEnvelopeFromApi(database: DocuSignSdkDb, envelope: Envelope, downloadStatus: DownloadStatus) {
        database.envelopeDao().insertEnvelope(
            DbEnvelope(
                envelopeId = envelope.envelopeId, status = envelope.status, emailBlurb = envelope.emailBlurb,
                emailSubject = envelope.emailSubject, is21CFRPart11 = envelope.is21CFRPart11?.toBoolean(),
                senderName = envelope.senderName, senderEmail = envelope.senderEmail, senderUserId = envelope.senderUserId,
                signerCanSignOnMobile = envelope.signerCanSignOnMobile, brandId = envelope.brandId,
                createdDateTime = DSMDateUtils.getDate(envelope.createdDateTime),
                initialSentDateTime = DSMDateUtils.getDate(envelope.initialSentDateTime),
                completedDateTime = DSMDateUtils.getDate(envelope.completedDateTime),
                lastModifiedDateTime = envelope.lastModifiedDateTime, voidedDateTime = DSMDateUtils.getDate(envelope.voidedDateTime),
                voidedReason = envelope.voidReason, documentsUri = envelope.documentsUri, downloadStatus = downloadStatus,
                syncStatus = SyncStatus.DEFAULT, hasServerAssignedId = true, envelopeName = envelope.emailSubject,
                envelopeIdStamping = envelope.envelopeIdStamping
            )
        )
        // Document rows are not written here; each caller adds them in its own way.
        cacheRecipientsAndCustomFields(database, envelope.envelopeId, envelope.recipients, envelope.customFields)
    }

    /**
     * Writes the child rows shared by local and server envelopes. Null recipient or custom-field
     * lists store nothing.
     */
    private fun cacheRecipientsAndCustomFields(
        database: DocuSignSdkDb,
        envelopeId: String,
        recipients: List<DSEnvelopeRecipient>?,
        customFields: DSCustomFields?
    ) {
        // Each recipient row is inserted before its tabs, with the same tab caching used
        // elsewhere.
        recipients?.forEach { recipient ->
            database.envelopeRecipientDao().insertRecipient(recipient.toDbRecipient(envelopeId))
            recipient.tabs?.let { cacheDSEnvelopeTabs(it, envelopeId) }
        }
        // Text fields are stored with type TEXT and no list items. configurationType is stored as
        // null for both kinds of field.
        customFields?.textCustomFields?.forEach {
            database.envelopeCustomFieldsDao().insertCustomFields(
                DbEnvelopeCustomFields(
                    envelopeId = envelopeId, type = CustomFieldType.TEXT, fieldId = it.fieldId, name = it.name,
                    show = it.show, required = it.required, value = it.value, configurationType = null, listItems = null
                )
            )
        }
        // List fields keep their items. The unique index on envelopeId and fieldId means a text
        // field and a list field with the same fieldId cannot both be stored for one envelope.
        customFields?.listCustomFields?.forEach {
            database.envelopeCustomFieldsDao().insertCustomFields(
                DbEnvelopeCustomFields(
                    envelopeId = envelopeId, type = CustomFieldType.LIST, fieldId = it.fieldId, name = it.name,
                    show = it.show, required = it.required, value = it.value, configurationType = null, listItems = it.listItems
                )
            )
        }
    }

    /**
     * The MIME type, authoritativeCopy and signerMustAcknowledge are stored as null, and a null
     * size as 0.
     */
    private fun DSDocument.toDbDocument(envelopeId: String) = DbEnvelopeDocument(
        envelopeId = envelopeId, documentId = documentId, authoritativeCopy = null, docMimeType = null, name = name,
        order = order, pages = pages, signerMustAcknowledge = null, size = size ?: 0, uri = uri
    )

    /**
     * id defaults to 0 for new rows. updateEnvelopeRecipient passes the cached row's id to update
     * in place. A null routingOrder is stored as 1, and the offline fields are null when
     * offlineAttributes is null.
     */
    private fun DSEnvelopeRecipient.toDbRecipient(envelopeId: String, id: Int = 0) = DbEnvelopeRecipient(
        id = id, envelopeId = envelopeId, recipientId = recipientId, clientUserId = clientUserId, hostEmail = hostEmail,
        email = email, hostName = hostName, name = signerName, userId = userId, recipientIdGuid = recipientIdGuid,
        routingOrder = routingOrder ?: 1, signedDateTime = signedDate, status = status, type = type, ipsType = ipsType,
        signingGroupId = signingGroupId, signingGroupName = signingGroupName, canSignOffline = canSignOffline,
        deliveryMethod = deliveryMethod, accountESignId = offlineAttributes?.accountESignId,
        offlineSigningHash = offlineAttributes?.offlineSigningHash, signWithPhotoImage = signWithPhotoImage,
        signedOffline = signedOffline, mustAgreeToSign = mustAgreeToEsign, note = note,
        gpsLatitude = offlineAttributes?.gpsLatitude, gpsLongitude = offlineAttributes?.gpsLongitude,
        deviceModel = offlineAttributes?.deviceModel, deviceName = offlineAttributes?.deviceName, roleName = roleName,
        recipientSignatureProvider = RecipientUtils.getSignatureProviderString(recipientSignatureProviders),
        emailBody = emailBody, emailSubject = emailSubject, emailSupportedLanguage = emailSupportedLanguage,
        eSignAgreement = eSignAgreement, signInEachLocation = signInEachLocation
    )

    /**
     * The tab's tabId is stored as tabIdUuid, the key that list items use. validationPattern is
     * always stored as null.
     */
    private fun DSTab.toDbTab(envelopeId: String) = DbEnvelopeTab(
        documentId = documentId, recipientId = recipientId, envelopeId = envelopeId, xPosition = xPosition,
        yPosition = yPosition, height = height, width = width, type = type, tabIdUuid = tabId, tabLabel = tabLabel,
        pageNumber = pageNumber, name = name, optional = optional, groupName = groupName, value = value, locked = locked,
        validationPattern = null, validationMessage = validationMessage, DSStampType = dsStampType, maxLength = maxLength,
        scaleValue = scaleValue, paymentsAvailable = paymentsAvailable, disableAutoSize = disableAutoSize, font = font,
        fontColor = fontColor, fontSize = fontSize, anchorString = anchorString, anchorUnits = anchorUnits,
        anchorXOffset = anchorXOffset, anchorYOffset = anchorYOffset, anchorIgnoreIfNotPresent = anchorIgnoreIfNotPresent,
        anchorCaseSensitive = anchorCaseSensitive, groupLabel = groupLabel, minimumRequired = minimumRequired,
        maximumAllowed = maximumAllowed, groupRule = groupRule, tabGroupLabel = tabGroupLabel, tooltip = tooltip,
        conditionalParentLabel = conditionalParentLabel, conditionalParentValue = conditionalParentValue,
        concealValueOnDocument = concealValueOnDocument
    )

    /**
     * The reverse of toDbTab. validationPattern is not carried back, and tabId is set after
     * construction from the stored tabIdUuid.
     */
    private fun DbEnvelopeTab.toDSTab(listItems: List<DSTabListItem>) = DSTab(
        documentId = documentId, recipientId = recipientId, type = type, xPosition = xPosition, yPosition = yPosition,
        height = height, width = width, tabLabel = tabLabel, pageNumber = pageNumber, name = name, optional = optional,
        locked = locked, listItems = listItems, groupName = groupName, value = value, dsStampType = DSStampType,
        maxLength = maxLength, scaleValue = scaleValue, paymentsAvailable = paymentsAvailable,
        disableAutoSize = disableAutoSize, font = font, fontColor = fontColor, fontSize = fontSize,
        anchorString = anchorString, anchorUnits = anchorUnits, anchorXOffset = anchorXOffset,
        anchorYOffset = anchorYOffset, anchorIgnoreIfNotPresent = anchorIgnoreIfNotPresent,
        anchorCaseSensitive = anchorCaseSensitive, groupLabel = groupLabel, minimumRequired = minimumRequired,
        maximumAllowed = maximumAllowed, groupRule = groupRule, tabGroupLabel = tabGroupLabel, tooltip = tooltip,
        validationMessage = validationMessage, conditionalParentLabel = conditionalParentLabel,
        conditionalParentValue = conditionalParentValue, concealValueOnDocument = concealValueOnDocument
    ).also { it.tabId = tabIdUuid }

    // endregion
}
