/*
 * Caches, reads, sends and syncs envelopes through EnvelopeRepository, EnvelopeService and
 * AccountService. Envelopes reach the local cache from the server, from a template with or without
 * envelope defaults, or from composeAndSendEnvelope when the server cannot be reached. Syncing
 * starts from a cached envelope in PENDING or FAILED state, marks it IN_PROGRESS, then startSync
 * chooses between recipient sync for envelopes that already have a server id and a full envelope
 * sync. updateEnvelopeAfterSync and replaceEnvelope record the outcome, the retry count and a
 * telemetry event. syncAllEnvelopes uses the shared syncAllStarted flag to stop overlapping runs,
 * and its failure paths shown here reset that flag.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context
import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.connector.DSMSDKConnector
import com.dalvoza.androidsdk.connector.offline.DSMOfflineEvent
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMException
import com.dalvoza.androidsdk.core.telemetry.models.Status
import com.dalvoza.androidsdk.core.telemetry.models.TelemetryEventCategory
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.domain.db.repository.EnvelopeRepository
import com.dalvoza.androidsdk.domain.dto.EnvelopeDto
import com.dalvoza.androidsdk.domain.listeners.CacheEnvelopeFromEnvelopeDefaultsListener
import com.dalvoza.androidsdk.domain.listeners.CacheEnvelopeFromTemplateListener
import com.dalvoza.androidsdk.domain.listeners.CacheEnvelopeListener
import com.dalvoza.androidsdk.domain.listeners.ReplaceCachedEnvelopeListener
import com.dalvoza.androidsdk.domain.listeners.UpdateDSEnvelopeListener
import com.dalvoza.androidsdk.domain.models.EnvelopeFilter
import com.dalvoza.androidsdk.domain.rest.service.AccountService
import com.dalvoza.androidsdk.domain.rest.service.EnvelopeService
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeDefaults
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import com.dalvoza.androidsdk.exceptions.DSErrorMessages
import com.dalvoza.androidsdk.exceptions.DSException
import com.dalvoza.androidsdk.exceptions.DSSyncException
import com.dalvoza.androidsdk.listeners.DSCacheEnvelopeListener
import com.dalvoza.androidsdk.listeners.DSComposeAndSendEnvelopeListener
import com.dalvoza.androidsdk.listeners.DSDeleteCachedEnvelopeListener
import com.dalvoza.androidsdk.listeners.DSDownloadCompletedEnvelopeListener
import com.dalvoza.androidsdk.listeners.DSGetCachedEnvelopeListener
import com.dalvoza.androidsdk.listeners.DSGetEnvelopeIdsListener
import com.dalvoza.androidsdk.listeners.DSGetEnvelopeListListener
import com.dalvoza.androidsdk.listeners.DSGetEnvelopeListener
import com.dalvoza.androidsdk.listeners.DSSyncAllEnvelopesListener
import com.dalvoza.androidsdk.listeners.DSSyncEnvelopeListener
import com.dalvoza.androidsdk.util.DSListFilter
import com.dalvoza.androidsdk.util.EnvelopeStatus
import com.dalvoza.androidsdk.util.SyncStatus
import com.dalvoza.esign.model.AccountSettingsInformation
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * Subscriptions go into the composite through the delegated handler, except those of
 * cacheRemoteEnvelope, the private syncEnvelope, syncRecipients and the account settings update in
 * syncAll, whose Disposables are dropped.
 */
class DSEnvelopeDelegate :
    DSBaseDelegate(),
    IDisposableHandler by CompositeDisposableHandler() {

    /**
     * The service and repository instances are internal so the closure classes can reach them
     * through this delegate. Each delegate owns one of each.
     */
    internal val envelopeService = EnvelopeService()
    internal val envelopeRepository = EnvelopeRepository()
    internal val accountService = AccountService()

    /**
     * onStart is sent before anything else. The cache is then checked without a refresh, and the
     * third closure decides what follows. performanceId goes into that closure, so this method
     * never stops the timing itself.
     */
    fun cacheEnvelope(envelopeId: String, listener: DSCacheEnvelopeListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        listener.onStart()
        getCachedEnvelope(envelopeId, false,
            DSEnvelopeDelegateCacheEnvelopeClosure3(performanceId, listener, this, envelopeId))
    }

    /**
     * The given envelope is written as it is. The timing ends in whichever closure runs, on
     * success or on error.
     */
    internal fun cacheEnvelope(envelope: DSEnvelope, listener: CacheEnvelopeListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        val disposable = envelopeRepository.getCacheEnvelopeSingle(envelope)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DSEnvelopeDelegateCacheEnvelopeClosure(performanceId, listener),
                DSEnvelopeDelegateCacheEnvelopeClosure2(performanceId, listener)
            )
        addDisposableToCompositeDisposable(disposable)
    }

    /**
     * When no user is stored, the error is reported with
     * ENVELOPE_OFFLINE_SIGNING_ENVELOPE_CACHE_ERROR before any request is made. The filter asks
     * for recipients, documents, the form definition and tabs. After the closure's step, the
     * envelope is read back from the repository by its id, so the listener gets the cached form.
     */
    internal fun cacheRemoteEnvelope(envelopeId: String, cacheEnvelopeListener: DSCacheEnvelopeListener) {
        val loggedInUser = try {
            AuthUtils.getAuthUser().user
        } catch (exc: Exception) {
            cacheEnvelopeListener.onError(DSEnvelopeException(DSErrorCodes.ENVELOPE_OFFLINE_SIGNING_ENVELOPE_CACHE_ERROR.toString(), exc.message))
            return
        }
        val filter = EnvelopeFilter(
            includeRecipients = true,
            includeDocuments = true,
            includeFormDefinition = true,
            includeTabs = true
        )
        envelopeService.getEnvelope(loggedInUser.accountId, envelopeId, filter)
            .flatMap(DSEnvelopeDelegateCacheRemoteEnvelopeClosure(loggedInUser, this, envelopeId))
            .flatMap { envelope -> envelopeRepository.getCachedEnvelopeSingle(envelope.envelopeId) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DSEnvelopeDelegateCacheRemoteEnvelopeClosure4(cacheEnvelopeListener, this))
    }

    /**
     * The envelope is built inside fromCallable, so the build itself runs on the io thread. It is
     * marked as not online and gets the template's documents before it is cached.
     */
    internal fun cacheEnvelopeFromEnvelopeDefaults(
        template: DSTemplateDefinition, envelopeDefaults: DSEnvelopeDefaults,
        listener: CacheEnvelopeFromEnvelopeDefaultsListener
    ) {
        val disposable = Single.fromCallable { EnvelopeDto().buildEnvelope(template, envelopeDefaults).apply { online = false; documents = template.documents } }
            .flatMap { envelope -> envelopeRepository.getCacheEnvelopeSingle(envelope) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DSEnvelopeDelegateCacheEnvelopeFromEnvelopeDefaultsClosure(listener),
                DSEnvelopeDelegateCacheEnvelopeFromEnvelopeDefaultsClosure2(listener)
            )
        addDisposableToCompositeDisposable(disposable)
    }

    /**
     * This is the same path without envelope defaults: buildEnvelope gets false, and the
     * template's documents are attached before caching.
     */
    internal fun cacheEnvelopeFromTemplate(template: DSTemplateDefinition, listener: CacheEnvelopeFromTemplateListener) {
        val disposable = Single.fromCallable { EnvelopeDto().buildEnvelope(template, false).apply { documents = template.documents } }
            .flatMap { envelope -> envelopeRepository.getCacheEnvelopeSingle(envelope) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DSEnvelopeDelegateCacheEnvelopeFromTemplateClosure(listener),
                DSEnvelopeDelegateCacheEnvelopeFromTemplateClosure2(listener)
            )
        addDisposableToCompositeDisposable(disposable)
    }

    /**
     * When the repository gives no Single, onError runs synchronously with
     * ENVELOPE_GET_CACHED_ENVELOPE_NULL. Failures that are already DSEnvelopeException pass
     * through unchanged; others are wrapped with ENVELOPE_GET_CACHED_ENVELOPE_ERROR and the
     * original message.
     */
    fun getCachedEnvelope(envelopeId: String, refresh: Boolean, listener: DSGetCachedEnvelopeListener) {
        val disposable = envelopeRepository.getCachedEnvelopeSingle(envelopeId, false, refresh)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ envelope -> listener.onComplete(envelope) }, { throwable ->
                listener.onError(throwable as? DSEnvelopeException ?: DSEnvelopeException(DSErrorCodes.ENVELOPE_GET_CACHED_ENVELOPE_ERROR.toString(), throwable.message))
            })
        if (disposable == null) {
            listener.onError(DSEnvelopeException(DSErrorCodes.ENVELOPE_GET_CACHED_ENVELOPE_NULL.toString(), "No cached envelope found"))
        } else {
            addDisposableToCompositeDisposable(disposable)
        }
    }

    /**
     * Without a stored user, the timing is stopped before onError, because no closure will run to
     * stop it. Unlike cacheRemoteEnvelope, this filter leaves out the form definition.
     */
    fun getEnvelope(envelopeId: String, listener: DSGetEnvelopeListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        val accountId = try {
            AuthUtils.getAuthUser().user.accountId
        } catch (exc: Exception) {
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            listener.onError(DSEnvelopeException(DSErrorCodes.ENVELOPE_ERROR_GET_ENVELOPE.toString(), exc.message))
            return
        }
        val filter = EnvelopeFilter(includeRecipients = true, includeDocuments = true, includeTabs = true)
        val disposable = envelopeService.getEnvelope(accountId, envelopeId, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DSEnvelopeDelegateGetEnvelopeClosure(performanceId, listener),
                DSEnvelopeDelegateGetEnvelopeClosure2(performanceId, listener)
            )
        addDisposableToCompositeDisposable(disposable)
    }

    /**
     * Both PENDING and FAILED count as waiting for sync. The timing stops as soon as the query is
     * subscribed.
     */
    fun getSyncPendingEnvelopeIdsList(listener: DSGetEnvelopeIdsListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        val disposable = envelopeRepository.getEnvelopeIdsBySyncStatus(listOf(SyncStatus.PENDING, SyncStatus.FAILED))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DSEnvelopeDelegateGetSyncPendingEnvelopeIdsListClosure(listener),
                DSEnvelopeDelegateGetSyncPendingEnvelopeIdsListClosure2(listener)
            )
        addDisposableToCompositeDisposable(disposable)

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * Lists the cached envelopes, one page ([listFilter]) at a time.
     */
    fun getEnvelopeList(listFilter: DSListFilter, listener: DSGetEnvelopeListListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        // Failures other than DSEnvelopeException are wrapped with the code "702" and the
        // throwable's message.
        val disposable = envelopeRepository.getEnvelopeListSingle(listFilter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ envelopes -> listener.onSuccess(envelopes) }, { throwable ->
                listener.onError(throwable as? DSEnvelopeException ?: DSEnvelopeException("702", throwable.message))
            })
        addDisposableToCompositeDisposable(disposable)

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * Stores the envelope composed in the app as a local envelope, then creates it on the server as sent and
     * removes the local copy: onSuccess(server envelope id, false). When the server can't be reached, the local
     * envelope waits for [syncEnvelope] / [syncAllEnvelopes]: onSuccess(local envelope id, true).
     */
    fun composeAndSendEnvelope(envelope: DSEnvelope, listener: DSComposeAndSendEnvelopeListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        // The local id is kept before the chain starts because the create call changes
        // envelope.envelopeId. Setting SENT first means the local copy is already marked as sent
        // if it has to wait for a sync.
        val localEnvelopeId = envelope.envelopeId
        envelope.status = EnvelopeStatus.SENT
        // The steps run in order: cache locally, create on the server, then delete the local copy.
        // For example, with local id L and server id S, the result is onSuccess(S, false). A
        // response without an id fails with code "1".
        val disposable = envelopeRepository.getCacheEnvelopeSingle(envelope)
            .flatMap { envelopeRepository.createEnvelopeFromLocalEnvelopeSingle(envelope) }
            .flatMap { response ->
                val serverEnvelopeId = response.envelopeId ?: throw DSEnvelopeException("1", "Unable to create envelope")
                // The deletion's own result is discarded, and the pair carries the server id with
                // false.
                envelopeRepository.deleteCachedEnvelopeSingle(DSEnvelope(localEnvelopeId))!!.map { serverEnvelopeId to false }
            }
            .onErrorResumeNext { throwable: Throwable ->
                if (throwable.cause !is IOException) return@onErrorResumeNext Single.error(throwable)
                // The create call cleared envelope.envelopeId
                envelope.envelopeId = localEnvelopeId
                // Only errors whose cause is an IOException get here. The local id is restored,
                // and the envelope is saved as PENDING, giving onSuccess(L, true). Any other
                // error, including an IOException that is not wrapped, goes on to onError.
                envelope.syncStatus = SyncStatus.PENDING
                envelopeRepository.updateDSEnvelopeSingle(envelope).map { it to true }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (envelopeId, isSyncPending) ->
                DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
                listener.onSuccess(envelopeId, isSyncPending)
            }, { throwable ->
                DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
                // A DSEnvelopeException passes through unchanged. Otherwise the error code is
                // taken from a DSMException if there is one, or left null, together with the
                // message.
                listener.onError(throwable as? DSEnvelopeException
                    ?: DSEnvelopeException((throwable as? DSMException)?.errorCode, throwable.message))
            })
        addDisposableToCompositeDisposable(disposable)
    }

    /**
     * A missing Single and any failure both give the same generic code and message, so the cause
     * of the failure is not passed on.
     */
    fun deleteCachedEnvelope(envelope: DSEnvelope, deleteCachedEnvelopeListener: DSDeleteCachedEnvelopeListener) {
        val disposable = envelopeRepository.deleteCachedEnvelopeSingle(envelope)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ envelopeId -> deleteCachedEnvelopeListener.onSuccess(envelopeId) }, {
                deleteCachedEnvelopeListener.onError(
                    DSEnvelopeException(DSErrorCodes.ENVELOPE_DELETE_ENVELOPE_ERROR.toString(), DSErrorMessages.ENVELOPE_DELETE_CACHED_ENVELOPE_ERROR))
            })
        if (disposable == null) {
            deleteCachedEnvelopeListener.onError(
                DSEnvelopeException(DSErrorCodes.ENVELOPE_DELETE_ENVELOPE_ERROR.toString(), DSErrorMessages.ENVELOPE_DELETE_CACHED_ENVELOPE_ERROR))
        } else {
            addDisposableToCompositeDisposable(disposable)
        }
    }

    fun getCompletedEnvelopeCombinedDocument(envelopeId: String, listener: DSDownloadCompletedEnvelopeListener) {
        // The same holder goes to the repository call and to the error closure, so both work with
        // one Boolean. It starts out null.
        val isCompletedEnvelope = AtomicReference<Boolean?>()
        val disposable = envelopeRepository.getCompletedEnvelopeCombinedDocumentSingle(envelopeId, isCompletedEnvelope, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { path -> listener.onSuccess(envelopeId, path) },
                DSEnvelopeDelegateGetCompletedEnvelopeCombinedDocumentClosure3(isCompletedEnvelope, listener)
            )
        addDisposableToCompositeDisposable(disposable)
    }

    internal fun updateDSEnvelope(envelope: DSEnvelope, listener: UpdateDSEnvelopeListener) {
        val disposable = envelopeRepository.updateDSEnvelopeSingle(envelope)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DSEnvelopeDelegateUpdateDSEnvelopeClosure(listener)::invoke, DSEnvelopeDelegateUpdateDSEnvelopeClosure2(listener)::invoke)
        addDisposableToCompositeDisposable(disposable)
    }

    private fun replaceEnvelope(envelope: DSEnvelope, serverEnvelopeId: String, listener: ReplaceCachedEnvelopeListener) {
        val disposable = envelopeRepository.replaceCachedEnvelopeSingle(envelope, serverEnvelopeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DSEnvelopeDelegateReplaceEnvelopeClosure(listener), DSEnvelopeDelegateReplaceEnvelopeClosure2(listener))
        addDisposableToCompositeDisposable(disposable)
    }

    /**
     * The local id is taken before the replace, so that both callbacks report the id the app
     * knows. The id emitted on success is ignored, and the listener gets the local and server ids.
     */
    internal fun replaceEnvelope(
        envelope: DSEnvelope, serverEnvelopeId: String, deletedEnvelope: String?, listener: DSSyncEnvelopeListener
    ) {
        val localEnvelopeId = envelope.envelopeId
        replaceEnvelope(envelope, serverEnvelopeId, object : ReplaceCachedEnvelopeListener {
            override fun onComplete(envelopeId: String) {
                cacheSyncTelemetryEvent(localEnvelopeId, serverEnvelopeId, true, null, deletedEnvelope)
                listener.onSuccess(localEnvelopeId, serverEnvelopeId)
            }

            override fun onError(exception: DSEnvelopeException) {
                // The repository error is recast as a DSSyncException with the same code and
                // message. The retry count is reported as it is, without being raised.
                val syncException = DSSyncException(exception.errorCode, exception.message)
                cacheSyncTelemetryEvent(localEnvelopeId, serverEnvelopeId, false,
                    "${syncException.errorCode} : ${syncException.message}", deletedEnvelope)
                listener.onError(syncException, localEnvelopeId, envelope.syncRetryCount)
            }
        })
    }

    fun syncEnvelope(envelopeId: String, listener: DSSyncEnvelopeListener, deleteCachedEnvelope: Boolean) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        getCachedEnvelope(envelopeId, false, object : DSGetCachedEnvelopeListener {
            override fun onComplete(envelope: DSEnvelope) {
                // Only PENDING or FAILED envelopes are synced. Any other status is refused, and
                // the envelope's current retry count is reported.
                if (envelope.syncStatus != SyncStatus.PENDING && envelope.syncStatus != SyncStatus.FAILED) {
                    DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
                    listener.onError(DSSyncException(DSErrorCodes.ENVELOPE_SYNC_ERROR.toString(), DSErrorMessages.ENVELOPE_SYNC_STATUS_ERROR),
                        envelopeId, envelope.syncRetryCount)
                    return
                }
                // IN_PROGRESS is saved before the sync runs, so a repeated call for the same id
                // that reads it is refused by the check above.
                envelope.syncStatus = SyncStatus.IN_PROGRESS
                updateDSEnvelope(envelope, DSEnvelopeDelegateSyncEnvelopeOnCompleteClosure1x1(
                    this@DSEnvelopeDelegate, envelope, listener, deleteCachedEnvelope, performanceId, envelopeId))
            }

            override fun onError(exception: DSEnvelopeException) {
                DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
                // When the lookup itself fails, there is no envelope, so the retry count is
                // reported as null.
                listener.onError(DSSyncException(DSErrorCodes.ENVELOPE_SYNC_ERROR.toString(), "${DSErrorMessages.ENVELOPE_SYNC_ERROR_MESSAGE} ${exception.message}"),
                    envelopeId, null)
            }
        })
    }

    internal fun startSync(envelope: DSEnvelope, listener: DSSyncEnvelopeListener?, deleteCachedEnvelope: Boolean) {
        // Without a listener, nothing is synced.
        val syncListener = listener ?: return
        // An envelope has anchor tags when any tab of any recipient has a non-empty anchorString.
        // This flag only travels on to telemetry.
        val hasAnchorTags = envelope.recipients.orEmpty().any { recipient ->
            recipient.getTabs().orEmpty().any { !it.anchorString.isNullOrEmpty() }
        }
        // A null hasServerAssignedId counts as false, so such an envelope goes through the full
        // envelope sync.
        if (envelope.hasServerAssignedId == true) {
            syncRecipients(envelope, syncListener, deleteCachedEnvelope, hasAnchorTags)
        } else {
            syncEnvelope(envelope, syncListener, deleteCachedEnvelope, hasAnchorTags)
        }
    }

    private fun syncEnvelope(
        envelope: DSEnvelope, listener: DSSyncEnvelopeListener, deleteCachedEnvelope: Boolean, hasAnchorTags: Boolean
    ) {
        // The local id is captured before the repository sync runs and is handed to the closure
        // with the envelope.
        val localEnvelopeId = envelope.envelopeId
        envelopeRepository.syncEnvelopeSingle(envelope)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DSEnvelopeDelegateSyncEnvelopeClosure2(
                envelope, localEnvelopeId, deleteCachedEnvelope, this, listener, hasAnchorTags))
    }

    private fun syncRecipients(
        envelope: DSEnvelope, listener: DSSyncEnvelopeListener, deleteCachedEnvelope: Boolean, hasAnchorTags: Boolean
    ) {
        envelopeRepository.syncRemoteEnvelopeSingle(envelope)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DSEnvelopeDelegateSyncRecipientsClosure(deleteCachedEnvelope, this, envelope, listener, hasAnchorTags))
    }

    internal fun updateEnvelopeAfterSync(
        envelope: DSEnvelope, listener: DSSyncEnvelopeListener, isSyncSuccessful: Boolean,
        deletedEnvelope: String? = null, exception: DSException? = null, hasAnchorTags: Boolean = false
    ) {
        // On failure, the retry count goes up before the save; for example, a count of 2 is stored
        // and reported as 3.
        if (isSyncSuccessful) {
            envelope.syncStatus = SyncStatus.COMPLETED
        } else {
            envelope.syncStatus = SyncStatus.FAILED
            envelope.syncRetryCount++
        }
        updateDSEnvelope(envelope, object : UpdateDSEnvelopeListener {
            override fun onComplete(envelopeId: String) {
                if (isSyncSuccessful) {
                    // A cached server envelope keeps its own id on the server
                    val serverEnvelopeId = envelope.envelopeId.takeIf { envelope.hasServerAssignedId == true }
                    cacheSyncTelemetryEvent(envelope.envelopeId, serverEnvelopeId, true, null, deletedEnvelope, null, hasAnchorTags)
                    listener.onSuccess(envelope.envelopeId, serverEnvelopeId)
                } else {
                    // When no exception is given, the code falls back to "24" and the message to
                    // ENVELOPE_SYNC_ERROR_MESSAGE.
                    val syncException = DSSyncException(exception?.errorCode ?: "24",
                        exception?.message ?: DSErrorMessages.ENVELOPE_SYNC_ERROR_MESSAGE)
                    cacheSyncTelemetryEvent(envelope.envelopeId, null, false,
                        "${syncException.errorCode} : ${syncException.message}", deletedEnvelope,
                        envelope.syncRetryCount.toString(), hasAnchorTags)
                    listener.onError(syncException, envelope.envelopeId, envelope.syncRetryCount)
                }
            }

            override fun onError(exception: DSEnvelopeException) {
                // If the status cannot be saved, the failure is reported with the already raised
                // retry count, even when the sync itself worked.
                val syncException = DSSyncException(DSErrorCodes.ENVELOPE_SYNC_ERROR.toString(), "${DSErrorMessages.ENVELOPE_SYNC_DB_UPDATE_ERROR} ${exception.message}")
                cacheSyncTelemetryEvent(envelope.envelopeId, null, false,
                    "${syncException.errorCode} : ${syncException.message}", deletedEnvelope, null, hasAnchorTags)
                listener.onError(syncException, envelope.envelopeId, envelope.syncRetryCount)
            }
        })
    }

    internal fun cacheSyncTelemetryEvent(
        localEnvelopeId: String, serverEnvelopeId: String?, isSuccess: Boolean, errorReason: String?,
        deletedEnvelope: String? = null, syncRetryCount: String? = null, hasAnchorTags: Boolean = false
    ) {
        // The map carries the ids, the error reason, the deleted envelope, the retry count and
        // YES/NO flags for success and anchor tags.
        val info: HashMap<String, String?> = HashMap()
        info["success"] = if (isSuccess) Status.YES.state else Status.NO.state
        info["envelopeID"] = localEnvelopeId
        info["serverEnvelopeID"] = serverEnvelopeId
        info["error_reason"] = errorReason
        info["deleted_envelope"] = deletedEnvelope
        info["sync_retry_count"] = syncRetryCount
        info["has_anchor_tags"] = if (hasAnchorTags) Status.YES.state else Status.NO.state
        val category = if (isSuccess) TelemetryEventCategory.SYNC_SIGNING else TelemetryEventCategory.SYNC_ERROR
        DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(category.category, category.event, info)
        // The offline signing connector, if one is set, gets a completion or failure event for the
        // local id as well as the telemetry event.
        DSMSDKConnector.offlineSigningConnector?.onEvent(
            if (isSuccess) DSMOfflineEvent.OnSyncComplete(localEnvelopeId)
            else DSMOfflineEvent.OnSyncFailed(localEnvelopeId, errorReason)
        )
    }

    fun syncAllEnvelopes(listener: DSSyncAllEnvelopesListener, deleteCachedEnvelope: Boolean) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        // A run already in progress is refused without touching the flag. The flag is set before
        // onStart, and on this path the timing stops right after the id query is subscribed.
        if (syncAllStarted) {
            listener.onError(DSException(DSErrorCodes.ENVELOPES_SYNC_ALL_IN_PROGRESS_ERROR.toString(), DSErrorMessages.ENVELOPES_SYNC_ALL_IN_PROGRESS_ERROR))
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            return
        }
        syncAllStarted = true
        listener.onStart()
        val disposable = envelopeRepository.getEnvelopeIdsBySyncStatus(listOf(SyncStatus.PENDING, SyncStatus.FAILED))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ envelopeIds ->
                if (envelopeIds.isEmpty()) {
                    // When there are no ids, the flag is reset so a later call can start.
                    syncAllStarted = false
                    listener.onError(DSException(DSErrorCodes.NO_ENVELOPES_TO_SYNC_ERROR.toString(), DSErrorMessages.NO_ENVELOPES_TO_SYNC_ERROR))
                } else {
                    syncAll(DocuSign.getInstance().getApplicationContext(), envelopeIds, listener, deleteCachedEnvelope)
                }
            }, { throwable ->
                syncAllStarted = false
                listener.onError(DSException(DSErrorCodes.ENVELOPE_GET_ENVELOPE_IDS_ERROR.toString(), throwable.message))
            })
        addDisposableToCompositeDisposable(disposable)

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    private fun syncAll(
        context: Context, envelopeIdList: List<String>, listener: DSSyncAllEnvelopesListener?,
        deleteCachedEnvelope: Boolean
    ) {
        // When the app's date format is set and differs from the server's sign date format, it is
        // pushed to the account settings first, and the closure continues the run. Otherwise
        // syncing starts at once.
        val dateFormat = DocuSign.getInstance().getAppearanceDelegate().getDateFormat(context)
        if (dateFormat != null && dateFormat != DSISharedPreferences(context).serverSignDateFormat) {
            val accountSettings = AccountSettingsInformation().apply { signDateFormat = dateFormat }
            val accountId = try {
                AuthUtils.getAuthUser().user.accountId
            } catch (exc: Exception) {
                // Without a stored user the flag is reset, and the error carries a null code.
                syncAllStarted = false
                listener?.onError(DSException(null, exc.message))
                return
            }
            accountService.putAccountSettings(accountId, accountSettings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DSEnvelopeDelegateSyncAllClosure(
                    context, dateFormat, this, envelopeIdList, listener, deleteCachedEnvelope))
        } else {
            syncAllEnvelopes(envelopeIdList, listener, deleteCachedEnvelope)
        }
    }

    internal fun syncAllEnvelopes(
        envelopeIdList: List<String>, listener: DSSyncAllEnvelopesListener?, deleteCachedEnvelope: Boolean
    ) {
        val syncListener = listener ?: return
        // The Singles from Single.create are lazy, so no syncEnvelope call starts until the merged
        // or concatenated stream is subscribed.
        val syncs = envelopeIdList.map { syncEnvelopeSingle(it, syncListener, deleteCachedEnvelope) }
        val parallel = DSISharedPreferences(DocuSign.getInstance().getApplicationContext()).enableParallelSyncing
        // With parallel syncing, merge runs all the syncs at once; otherwise concat runs them one
        // after another. toList waits for every result before the closure reports.
        val disposable = (if (parallel) Single.merge(syncs) else Single.concat(syncs))
            .toList()
            .subscribe(DSEnvelopeDelegateSyncAllEnvelopesClosure3(syncListener), { throwable ->
                syncAllStarted = false
                syncListener.onError(DSException(DSErrorCodes.ENVELOPES_SYNC_ALL_ERROR.toString(), throwable.message))
            })
        addDisposableToCompositeDisposable(disposable)
    }

    /**
     * The emitter goes to the closure, which supplies the Pair<String, Boolean> for that id. The
     * sync for the id starts only when the Single is subscribed.
     */
    private fun syncEnvelopeSingle(
        envelopeId: String, listener: DSSyncAllEnvelopesListener, deleteCachedEnvelope: Boolean
    ): Single<Pair<String, Boolean>> = Single.create { emitter ->
        syncEnvelope(envelopeId, DSEnvelopeDelegateSyncEnvelopeSingleClosure1x1(listener, emitter, envelopeId),
            deleteCachedEnvelope)
    }

    companion object {
        internal val TAG = DSEnvelopeDelegate::class.java.simpleName

        /**
         * The flag lives in the companion, so one in-progress flag covers every delegate instance.
         * It is volatile because it is written on the main thread and read from whichever thread
         * calls syncAllEnvelopes.
         */
        @Volatile
        internal var syncAllStarted = false
    }
}

/**
 * A DSException is returned unchanged. Any other throwable becomes one with a null code and its
 * message, so the result is never actually null.
 */
internal fun Throwable.toDSException(): DSException? =
    this as? DSException ?: DSException(null, message)
