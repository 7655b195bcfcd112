/*
 * Runs template operations and reports each result through a caller-supplied listener: listing and
 * fetching templates from the server, caching them locally, reading, refreshing or removing cached
 * copies, and creating an envelope from a template for online or offline signing. Server calls go
 * through TemplateService and local storage through TemplateRepository and EnvelopeRepository, all
 * as RxJava Singles that run on the io scheduler and call back on the Android main thread. Most
 * public methods open a monitoring measurement with preProcess and close it with postProcess using
 * the returned id. Subscriptions kept by this class go into its composite disposable. The offline
 * and online use flows share state through the three listener properties, which are mirrored into
 * the DSMDomain singleton, so later steps such as startOfflineSigning report to whichever
 * listeners the most recent use call installed.
 */
package com.dalvoza.androidsdk.delegates

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.telemetry.models.Status
import com.dalvoza.androidsdk.core.telemetry.models.TelemetryEventCategory
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.db.repository.EnvelopeRepository
import com.dalvoza.androidsdk.domain.db.repository.TemplateRepository
import com.dalvoza.androidsdk.domain.dto.EnvelopeDto
import com.dalvoza.androidsdk.domain.listeners.UseOfflineEnvelopeListener
import com.dalvoza.androidsdk.domain.rest.service.TemplateService
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.domain.util.EnvelopeUtils
import com.dalvoza.androidsdk.domain.util.RecipientSection
import com.dalvoza.androidsdk.domain.util.RecipientUtils
import com.dalvoza.androidsdk.domain.util.TemplateUtils
import com.dalvoza.androidsdk.dsmodels.DSDocumentInsertAtPosition
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeDefaults
import com.dalvoza.androidsdk.dsmodels.DSTemplate
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.dsmodels.DSTemplateFilter
import com.dalvoza.androidsdk.dsmodels.DSTemplatesFilter
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSCacheTemplateListener
import com.dalvoza.androidsdk.listeners.DSGetCachedTemplateListener
import com.dalvoza.androidsdk.listeners.DSOfflineUseTemplateListener
import com.dalvoza.androidsdk.listeners.DSOfflineUseTemplateWithPhotoListener
import com.dalvoza.androidsdk.listeners.DSOnlineUseTemplateListener
import com.dalvoza.androidsdk.listeners.DSRemoveTemplateListener
import com.dalvoza.androidsdk.listeners.DSTemplateDefinitionListListener
import com.dalvoza.androidsdk.listeners.DSTemplateListListener
import com.dalvoza.androidsdk.listeners.DSTemplateListener
import com.dalvoza.androidsdk.listeners.DSUpdateCachedTemplateListener
import com.dalvoza.androidsdk.ui.activities.UseOnlineEnvelopeActivity
import com.dalvoza.androidsdk.util.DSEnvelopeDefaultErrorCode
import com.dalvoza.androidsdk.util.DSListFilter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URI
import java.util.Date
import java.util.HashMap

/**
 * The `by CompositeDisposableHandler()` delegation is evaluated once per instance, so each
 * delegate has its own handler, and addDisposableToCompositeDisposable collects only this
 * delegate's subscriptions.
 */
class DSTemplateDelegate :
    DSBaseDelegate(),
    IDisposableHandler by CompositeDisposableHandler() {

    /**
     * The setter also writes the value into DSMDomain, so code that reads the domain singleton
     * sees the same listener. Assigning null clears it there as well.
     */
    var offlineUseTemplateListener: DSOfflineUseTemplateListener? = null
        set(value) {
            field = value
            DSMDomain.getInstance().offlineUseTemplateListener = field
        }

    /**
     * Mirrored into DSMDomain the same way. useTemplateOffline sets this to null, so only one of
     * the two offline listeners is set after a use call.
     */
    var offlineUseTemplateWithPhotoListener: DSOfflineUseTemplateWithPhotoListener? = null
        set(value) {
            field = value
            DSMDomain.getInstance().offlineUseTemplateWithPhotoListener = field
        }

    /**
     * Mirrored into DSMDomain. The server-side error path in createEnvelopeAndLaunchOnlineSigning
     * reads this property, not the listener argument.
     */
    var onlineUseTemplateListener: DSOnlineUseTemplateListener? = null
        set(value) {
            field = value
            DSMDomain.getInstance().onlineUseTemplateListener = field
        }

    /**
     * Calls onStart before the auth lookup, so a caller always sees onStart and may then get
     * onError at once if no user is signed in. Only the failure path closes the measurement here.
     * The subscriber closure receives the performance id for the success and error paths.
     */
    fun getTemplates(filter: DSTemplatesFilter?, listener: DSTemplateListListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        listener.onStart()
        // getAuthUser can throw when no user is available. The catch closes the measurement and
        // reports the error before any request is built.
        val user = try {
            AuthUtils.getAuthUser().user
        } catch (exc: Exception) {
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            listener.onError(DSTemplateException(exc.message))
            return
        }
        // A null filter is replaced by a default DSTemplatesFilter, so the service never receives
        // null here.
        TemplateService().getTemplates(user.accountId, "", filter ?: DSTemplatesFilter())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DSTemplateDelegateGetTemplatesClosure(performanceId, listener, this))
    }

    /**
     * Unlike getTemplates, this method does not call onStart. The filter is passed through
     * unchanged, and it may be null; updateCachedTemplate relies on this by passing null.
     */
    fun getTemplate(templateId: String, filter: DSTemplateFilter?, listener: DSTemplateListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        val user = try {
            AuthUtils.getAuthUser().user
        } catch (exc: Exception) {
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            listener.onError(DSTemplateException(exc.message))
            return
        }
        TemplateService().getTemplate(user.accountId, templateId, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DSTemplateDelegateGetTemplateClosure(performanceId, listener, this))
    }

    /**
     * Fetches the template with DSTemplateFilter(true, true), then chains a second Single through
     * flatMap. If the fetch fails, the flatMap step is skipped and the error goes straight to the
     * final subscriber.
     */
    fun cacheTemplate(templateId: String, listener: DSCacheTemplateListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        listener.onStart()
        val loggedInUser = try {
            AuthUtils.getAuthUser().user
        } catch (exc: Exception) {
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            listener.onError(DSTemplateException(exc.message))
            return
        }
        val templateService = TemplateService()
        // The subscribeOn call sits after flatMap, but it still moves the whole upstream chain,
        // including the fetch, onto the io scheduler.
        templateService.getTemplate(loggedInUser.accountId, templateId, DSTemplateFilter(true, true))
            .flatMap(DSTemplateDelegateCacheTemplateClosure(templateService, loggedInUser, templateId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DSTemplateDelegateCacheTemplateClosure2(performanceId, listener, this))
    }

    /**
     * This private overload is chosen by the listener type. It wraps an update listener in an
     * adapter so that removeCachedTemplateAndFetchLatest can reuse the public caching path,
     * including its auth check and measurement.
     */
    private fun cacheTemplate(templateId: String, listener: DSUpdateCachedTemplateListener) {
        cacheTemplate(templateId, DSTemplateDelegateCacheTemplateClosure3(listener))
    }

    /**
     * The repository can return a null Single. In that case the safe calls skip the subscription
     * and leave the disposable null.
     */
    fun retrieveCachedTemplate(templateId: String, listener: DSGetCachedTemplateListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        val disposable = TemplateRepository().getCachedTemplateSingle(templateId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                DSTemplateDelegateRetrieveCachedTemplateClosure(performanceId, listener),
                DSTemplateDelegateRetrieveCachedTemplateClosure2(performanceId, listener)
            )
        // With no Single to subscribe to, the measurement is closed and the error is reported
        // synchronously, before this method returns.
        if (disposable == null) {
            //PerformanceID Stop
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            listener.onError(DSTemplateException("Unable to get cached template"))
        } else {
            addDisposableToCompositeDisposable(disposable)
        }
    }

    /**
     * The repository returns a non-null Single here, so the subscription is always tracked. No
     * onStart is sent, even though getTemplates uses the same listener type.
     */
    fun retrieveDownloadedTemplates(listener: DSTemplateListListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        val disposable = TemplateRepository().getDownloadedTemplatesSingle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DSTemplateDelegateRetrieveDownloadedTemplatesClosure(performanceId, listener),
                DSTemplateDelegateRetrieveDownloadedTemplatesClosure2(performanceId, listener)
            )
        addDisposableToCompositeDisposable(disposable)
    }

    /**
     * This method takes no performance measurement. The list filter is passed to the repository
     * query unchanged.
     */
    fun getDownloadedTemplatesFullDefinition(listFilter: DSListFilter, listener: DSTemplateDefinitionListListener) {
        val disposable = TemplateRepository().getDownloadedTemplatesFullDefinitionSingle(listFilter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DSTemplateDelegateGetDownloadedTemplatesFullDefinitionClosure(listener),
                DSTemplateDelegateGetDownloadedTemplatesFullDefinitionClosure2(listener)
            )
        addDisposableToCompositeDisposable(disposable)
    }

    /**
     * Removal is keyed only by template.templateId. On success the lambda closes the measurement
     * and reports true.
     */
    fun removeCachedTemplate(template: DSTemplate, listener: DSRemoveTemplateListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        val disposable = TemplateRepository().removeCachedTemplateSingle(template.templateId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                //PerformanceID Stop
                DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
                listener.onTemplateRemoved(true)
            }, DSTemplateDelegateRemoveCachedTemplateClosure2(performanceId, listener))
        addDisposableToCompositeDisposable(disposable)
    }

    /**
     * Fetches the server's current template first, with no filter, through getTemplate, which
     * opens its own second measurement. The closure receives this delegate and the id. The
     * internal methods below take the same update listener type.
     */
    fun updateCachedTemplate(templateId: String, listener: DSUpdateCachedTemplateListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        getTemplate(
            templateId, null,
            DSTemplateDelegateUpdateCachedTemplateClosure(listener, performanceId, this, templateId)
        )
    }

    /**
     * Reads the lighter cached form of the template. The closure receives the server's
     * lastModified date to work with. A read error goes to the listener without any telemetry.
     */
    internal fun getCachedTemplateAndUpdate(
        templateId: String?, lastModified: Date, listener: DSUpdateCachedTemplateListener
    ) {
        // A null templateId is replaced before the repository lookup, and the same replacement is
        // passed to the closure.
        val disposable = TemplateRepository().getCachedTemplateLiteSingle(templateId ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DSTemplateDelegateGetCachedTemplateAndUpdateClosure(lastModified, listener, this, templateId ?: ""),
                { throwable -> listener.onError(DSTemplateException(throwable.message)) }
            )
        addDisposableToCompositeDisposable(disposable)
    }

    /**
     * Re-caching starts only after the removal succeeds, so the old copy is gone before the fresh
     * fetch runs. If the removal fails, nothing is fetched and the error closure handles the
     * listener.
     */
    internal fun removeCachedTemplateAndFetchLatest(templateId: String, listener: DSUpdateCachedTemplateListener) {
        val disposable = TemplateRepository().removeCachedTemplateSingle(templateId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { cacheTemplate(templateId, listener) },
                DSTemplateDelegateRemoveCachedTemplateAndFetchLatestClosure2(listener)
            )
        addDisposableToCompositeDisposable(disposable)
    }

    /**
     * Installs the plain listener and clears the photo listener, so later callbacks reach exactly
     * one of them. startTemplateOffline continues asynchronously, so the measurement covers only
     * this synchronous setup.
     */
    fun useTemplateOffline(
        context: Context, templateId: String, envelopeDefaults: DSEnvelopeDefaults?,
        listener: DSOfflineUseTemplateListener
    ) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        offlineUseTemplateListener = listener
        offlineUseTemplateWithPhotoListener = null
        startTemplateOffline(context, templateId, envelopeDefaults, null, null)

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * The reverse of useTemplateOffline: only the photo listener stays set. handleSignOffline then
     * takes the signOfflineWithPhoto path.
     */
    fun useTemplateOfflineWithPhoto(
        context: Context, templateId: String, envelopeDefaults: DSEnvelopeDefaults?,
        listener: DSOfflineUseTemplateWithPhotoListener
    ) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        offlineUseTemplateListener = null
        offlineUseTemplateWithPhotoListener = listener
        startTemplateOffline(context, templateId, envelopeDefaults, null, null)

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * Fetches the template with DSTemplateFilter(true, true), validates any envelope defaults
     * against it, builds an envelope and launches signing. As in the offline entry points,
     * postProcess runs before the asynchronous fetch completes.
     */
    fun useTemplateOnline(
        context: Context, templateId: String, envelopeDefaults: DSEnvelopeDefaults?,
        listener: DSOnlineUseTemplateListener
    ) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        onlineUseTemplateListener = listener
        getTemplate(templateId, DSTemplateFilter(true, true), object : DSTemplateListener {
            override fun onComplete(template: DSTemplateDefinition) {
                try {
                    // When envelopeDefaults is null, errorCode stays null and validation is
                    // skipped. If defaults are given and the check returns any code other than
                    // NO_ERROR, the code's name becomes the exception message and no envelope is
                    // built.
                    val errorCode = envelopeDefaults?.let { TemplateUtils.hasValidEnvelopeDefaults(template, it) }
                    if (errorCode != null && errorCode != DSEnvelopeDefaultErrorCode.NO_ERROR) {
                        listener.onError(null, DSTemplateException(errorCode.name))
                        return
                    }
                    // With defaults, the envelope is built from them. Without defaults, the plain
                    // build is used and online is set to true on the result.
                    val envelope = envelopeDefaults?.let { EnvelopeDto().buildEnvelope(template, it) }
                        ?: EnvelopeDto().buildEnvelope(template).apply { online = true }
                    createEnvelopeAndLaunchOnlineSigning(context, templateId, envelope)
                } catch (exc: Exception) {
                    listener.onError(null, DSTemplateException(exc.message))
                }
            }

            override fun onError(exception: DSTemplateException) {
                listener.onError(null, exception)
            }
        })

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * The lint suppression covers the subscribe call below, whose returned Disposable is not kept.
     */
    @SuppressLint("CheckResult")
    private fun createEnvelopeAndLaunchOnlineSigning(context: Context, templateId: String, envelope: DSEnvelope) {
        // A stored preference picks the path. If it is set, the envelope and a listener are stored
        // in DSMDomain before the recipients activity starts, so they are in place when it runs.
        // Otherwise the envelope is created on the server directly.
        if (DSISharedPreferences(context).displayTemplateRecipientsScreen) {
            DSMDomain.getInstance().onlineSignListener = DSTemplateDelegateCreateEnvelopeAndLaunchOnlineSigningClosure()
            DSMDomain.getInstance().onlineEnvelope = envelope
            context.startActivity(UseOnlineEnvelopeActivity.getIntent(context, templateId))
        } else {
            // The success closure receives the context and this delegate. Errors are logged under
            // TAG and go to the onlineUseTemplateListener property, which useTemplateOnline set to
            // its listener unless another use call has replaced it.
            DSMDomain.getInstance().onlineSignListener = DSTemplateDelegateCreateEnvelopeAndLaunchOnlineSigningClosure4()
            EnvelopeRepository().createEnvelopeFromTemplateSingle(templateId, envelope)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DSTemplateDelegateCreateEnvelopeAndLaunchOnlineSigningClosure2(context, this), { throwable ->
                    DSMLog.e(TAG, throwable)
                    onlineUseTemplateListener?.onError(null, DSTemplateException(throwable.message))
                })
        }
    }

    /**
     * Installs a UseOfflineEnvelopeListener in DSMDomain first, because startOfflineSigning later
     * reads it back to branch. It then loads the cached template and caches an envelope from it.
     * Both public callers pass null for the PDF arguments.
     */
    private fun startTemplateOffline(
        context: Context, templateId: String, envelopeDefaults: DSEnvelopeDefaults?,
        pdfToAddUri: URI?, insertPdfAtPosition: DSDocumentInsertAtPosition?
    ) {
        // Both callbacks take the listeners as parameters instead of reading the properties. Their
        // values therefore depend on what startOfflineSigning passes when it runs.
        DSMDomain.getInstance().useOfflineEnvelopeListener = object : UseOfflineEnvelopeListener {
            override fun handleOfflineListener(
                templateId: String?, listener: DSOfflineUseTemplateListener?,
                photoListener: DSOfflineUseTemplateWithPhotoListener?
            ) {
                // Used when the current user has nothing to sign now. The closure becomes the
                // signing delegate's offline signing listener and carries the template id and both
                // listeners.
                DocuSign.getInstance().getSigningDelegate().offlineSigningListener =
                    DSTemplateDelegateStartTemplateOfflineHandleOfflineListenerClosure1x1(listener, photoListener, templateId)
            }

            override fun handleSignOffline(
                activity: Activity, envelopeId: String, templateId: String?,
                listener: DSOfflineUseTemplateListener?, photoListener: DSOfflineUseTemplateWithPhotoListener?
            ) {
                // A non-null photoListener selects the photo signing flow. Because
                // startOfflineSigning passes the properties, the flow follows whichever use method
                // ran last.
                val signingDelegate = DocuSign.getInstance().getSigningDelegate()
                if (photoListener != null) {
                    signingDelegate.signOfflineWithPhoto(activity, envelopeId,
                        DSTemplateDelegateStartTemplateOfflineHandleSignOfflineClosure1x1(this@DSTemplateDelegate, activity, templateId))
                } else {
                    signingDelegate.signOffline(activity, envelopeId,
                        DSTemplateDelegateStartTemplateOfflineHandleSignOfflineClosure1x2(this@DSTemplateDelegate, activity, templateId))
                }
            }
        }

        retrieveCachedTemplate(templateId, object : DSGetCachedTemplateListener {
            override fun onComplete(templateDefinition: DSTemplateDefinition?) {
                val envelopeDelegate = DocuSign.getInstance().getEnvelopeDelegate()
                // A missing cached template is routed through this object's own onError, so it
                // gets the same telemetry and listener notification as a repository failure.
                if (templateDefinition == null) {
                    onError(DSTemplateException("No template found"))
                } else if (envelopeDefaults != null) {
                    // Any result other than NO_ERROR stops the flow before an envelope is cached.
                    // The error code's name becomes the message.
                    val errorCode = TemplateUtils.hasValidEnvelopeDefaults(templateDefinition, envelopeDefaults)
                    if (errorCode != DSEnvelopeDefaultErrorCode.NO_ERROR) {
                        onError(DSTemplateException(errorCode.name))
                        return
                    }
                    // The closures receive the PDF arguments and this delegate. Both paths pass
                    // them on unchanged, whether or not defaults were given.
                    envelopeDelegate.cacheEnvelopeFromEnvelopeDefaults(templateDefinition, envelopeDefaults,
                        DSTemplateDelegateStartTemplateOfflineOnCompleteClosure2x1(
                            this@DSTemplateDelegate, context, templateId, pdfToAddUri, insertPdfAtPosition))
                } else {
                    envelopeDelegate.cacheEnvelopeFromTemplate(templateDefinition,
                        DSTemplateDelegateStartTemplateOfflineOnCompleteClosure2x2(
                            context, templateId, pdfToAddUri, insertPdfAtPosition, this@DSTemplateDelegate))
                }
            }

            override fun onError(exception: DSTemplateException) {
                // Every failure in this lookup is recorded as an envelope-creation telemetry event
                // with the database error code. The PDF flag comes only from whether pdfToAddUri
                // is non-null.
                sendErrorEvent(pdfToAddUri != null, insertPdfAtPosition?.toString(), DSEnvelopeException(DSErrorCodes.ENVELOPE_TEMPLATE_CONVERSION_FAILED_DB_ERROR.toString(), exception.message))
                // Both listeners are notified through safe calls. After a use call only one of
                // them is non-null, so exactly one receives the error.
                offlineUseTemplateListener?.onError(exception)
                offlineUseTemplateWithPhotoListener?.onError(exception)
            }
        })
    }

    /**
     * Loads the cached envelope, records a success telemetry event, then checks whether the
     * signed-in user has a recipient entry that can sign now. If so, offline signing is started;
     * otherwise the envelope is updated.
     */
    internal fun startOfflineSigning(
        context: Context, templateId: String?, envelopeId: String, isPdfInserted: Boolean,
        insertPdfAtPosition: DSDocumentInsertAtPosition?
    ) {
        val disposable = EnvelopeRepository().getCachedEnvelopeSingle(envelopeId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ envelope ->
                val info: HashMap<String, String> = HashMap()
                // The keys and Status values here match those in sendErrorEvent, except that this
                // success event also carries envelopeID.
                info["success"] = Status.YES.state
                info["envelopeID"] = envelopeId
                info["created_from_template"] = Status.YES.state
                info["insertedPDFToTemplate"] = if (isPdfInserted) Status.YES.state else Status.NO.state
                // The location key is added only when a position was given, so events from the two
                // public offline entry points never include it.
                insertPdfAtPosition?.let { info["insertedPDFLocation"] = it.toString() }
                DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(
                    TelemetryEventCategory.ENVELOPE_CREATION.category, TelemetryEventCategory.ENVELOPE_CREATION.event, info)

                // Sorts the envelope's recipients for the signed-in user and takes the CURRENT
                // section, the recipients who can act now.
                val currentRecipients = RecipientUtils.getSortedRecipientsForUser(
                    AuthUtils.getAuthUser().user, envelope.recipients, null, true
                )[RecipientSection.CURRENT]
                val useOfflineEnvelopeListener = DSMDomain.getInstance().useOfflineEnvelopeListener
                // If no current recipient exists, nothing is signed here. The offline signing
                // listener is installed and the envelope is updated, with a null FragmentActivity
                // if the context is not one.
                if (currentRecipients.isNullOrEmpty()) {
                    useOfflineEnvelopeListener?.handleOfflineListener(
                        templateId, offlineUseTemplateListener, offlineUseTemplateWithPhotoListener)
                    EnvelopeUtils.updateEnvelope(context as? FragmentActivity, envelopeId, TAG)
                } else {
                    val activity = context as? Activity
                    // Signing needs an Activity. A non-Activity context produces an error to
                    // whichever listener is set, instead of starting a signing flow.
                    if (activity == null) {
                        val exception = DSTemplateException("Offline signing requires an Activity context")
                        offlineUseTemplateListener?.onError(exception)
                        offlineUseTemplateWithPhotoListener?.onError(exception)
                    } else {
                        useOfflineEnvelopeListener?.handleSignOffline(activity, envelopeId, templateId,
                            offlineUseTemplateListener, offlineUseTemplateWithPhotoListener)
                    }
                }
            }, { throwable ->
                val exception = DSEnvelopeException(DSErrorCodes.ENVELOPE_TEMPLATE_CONVERSION_FAILED_DB_ERROR.toString(), throwable.message)
                sendErrorEvent(isPdfInserted, insertPdfAtPosition?.toString(), exception)
                offlineUseTemplateListener?.onError(DSTemplateException(exception.message))
                offlineUseTemplateWithPhotoListener?.onError(DSTemplateException(exception.message))
            })
        // The disposable is tracked only when the repository returned a Single. If it returned
        // null, nothing runs and no listener is called.
        disposable?.let { addDisposableToCompositeDisposable(it) }
    }

    /**
     * Builds the failure counterpart of the success event in startOfflineSigning. For example,
     * isPdfInserted false, a null location and a message give four keys: success,
     * created_from_template, error_reason and insertedPDFToTemplate. There is never an envelopeID
     * key.
     */
    internal fun sendErrorEvent(isPdfInserted: Boolean, insertedPdfLocation: String?, exception: DSEnvelopeException) {
        val info: HashMap<String, String> = HashMap()
        info["success"] = Status.NO.state
        info["created_from_template"] = Status.YES.state
        exception.message?.let { info["error_reason"] = it }
        info["insertedPDFToTemplate"] = if (isPdfInserted) Status.YES.state else Status.NO.state
        insertedPdfLocation?.let { info["insertedPDFLocation"] = it }
        DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(
            TelemetryEventCategory.ENVELOPE_CREATION.category, TelemetryEventCategory.ENVELOPE_CREATION.event, info)
    }

    companion object {
        /**
         * Used as the log tag in createEnvelopeAndLaunchOnlineSigning and passed to
         * EnvelopeUtils.updateEnvelope.
         */
        internal val TAG = DSTemplateDelegate::class.java.simpleName
    }
}
