/*
 * Starts the signing flows: drawing a signature or initials, offline signing of a cached envelope
 * with or without a photo, online signing of a server envelope, and captive signing. It also
 * records telemetry for these flows. Each entry point stores the caller's listener in a property
 * whose setter also pushes it to the DSMDomain singleton, and it clears the competing listener, so
 * the offline pair or the online/captive pair has at most one listener set. Envelopes load as
 * RxJava Singles that run on the io scheduler and deliver on the Android main thread. Success and
 * failure go to separate closure classes, which get this delegate so they can call back into it.
 */
package com.dalvoza.androidsdk.delegates

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.R
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.telemetry.models.TelemetryEventCategory
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMDateUtils
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.db.repository.EnvelopeRepository
import com.dalvoza.androidsdk.domain.models.Envelope
import com.dalvoza.androidsdk.domain.models.EnvelopeFilter
import com.dalvoza.androidsdk.domain.rest.service.EnvelopeService
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSCaptiveSigningListener
import com.dalvoza.androidsdk.listeners.DSDrawListener
import com.dalvoza.androidsdk.listeners.DSOfflineSigningListener
import com.dalvoza.androidsdk.listeners.DSOfflineSigningWithPhotoListener
import com.dalvoza.androidsdk.listeners.DSOnlineSigningListener
import com.dalvoza.androidsdk.ui.DSMUI
import com.dalvoza.androidsdk.ui.activities.CaptiveSigningActivity
import com.dalvoza.androidsdk.ui.activities.OnlineSigningActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * Also takes on the IDisposableHandler interface, handing every call to a new
 * CompositeDisposableHandler created for each delegate.
 */
class DSSigningDelegate :
    DSBaseDelegate(),
    IDisposableHandler by CompositeDisposableHandler() {

    /**
     * The setter is private, so outside code can't set this. It is only set by drawSignature and
     * drawInitials, which copy the value into DSMDomain.
     */
    var drawListener: DSDrawListener? = null
        private set(value) {
            field = value
            DSMDomain.getInstance().drawListener = field
        }

    /**
     * signOffline sets this and clears offlineSigningWithPhotoListener. signOfflineWithPhoto does
     * the reverse, so the domain singleton holds only one of the two offline listeners.
     */
    var offlineSigningListener: DSOfflineSigningListener? = null
        set(value) {
            field = value
            DSMDomain.getInstance().offlineSigningListener = field
        }

    var offlineSigningWithPhotoListener: DSOfflineSigningWithPhotoListener? = null
        set(value) {
            field = value
            DSMDomain.getInstance().offlineSigningWithPhotoListener = field
        }

    /**
     * Set by signOnline and createEnvelopeAndLaunchOnlineSigning, both of which clear
     * captiveSigningListener. Both launchCaptiveSigning overloads clear this one in turn.
     */
    var onlineSigningListener: DSOnlineSigningListener? = null
        set(value) {
            field = value
            DSMDomain.getInstance().onlineSigningListener = field
        }

    var captiveSigningListener: DSCaptiveSigningListener? = null
        set(value) {
            field = value
            DSMDomain.getInstance().captiveSigningListener = field
        }

    /**
     * Wraps the UI call in the monitoring agent's preProcess/postProcess. The class and method
     * names come from an anonymous object's enclosingClass and enclosingMethod, so they name this
     * delegate and this method.
     */
    fun drawSignature(context: Context, drawListener: DSDrawListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
                object {}.javaClass.enclosingClass?.simpleName,
                object {}.javaClass.enclosingMethod?.name
        )

        // The listener is stored and published to DSMDomain before the UI opens, so the domain
        // holds it when the drawing screen reports back.
        this.drawListener = drawListener
        DSMUI.getInstance().drawSignature(context,drawListener)

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    fun drawInitials(context: Context, drawListener: DSDrawListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        this.drawListener = drawListener
        DSMUI.getInstance().drawInitials(context,drawListener)

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)

    }

    /**
     * Loads the cached envelope by local id and passes it to DSSigningDelegateSignOfflineClosure
     * together with the start time. A failed load and a null Single both record a
     * START_SIGNING_CEREMONY event with an error reason and then call listener.onError.
     */
    fun signOffline(context: Context, envelopeId: String, listener: DSOfflineSigningListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
                object {}.javaClass.enclosingClass?.simpleName,
                object {}.javaClass.enclosingMethod?.name
        )

        offlineSigningListener = listener
        offlineSigningWithPhotoListener = null

        // Stored with the key "PhotoCaptured". Plain offline signing resets this flag to false
        // each time. signOfflineWithPhoto leaves it alone.
        DSISharedPreferences(context).putBoolean("PhotoCaptured", false)
        // Taken before the envelope is loaded. The closure gets it, so any timing it works out
        // includes the load.
        val startTime = System.currentTimeMillis()
        EnvelopeRepository().getCachedEnvelopeSingle(envelopeId, false, true)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        DSSigningDelegateSignOfflineClosure(context, performanceId, listener, this, envelopeId,
                                startTime),

                        { throwable ->
                            cacheStartSigningCeremony(
                                    context, envelopeId, "No envelope found"
                            )
                            //PerformanceID Stop
                            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
                            // The error message adds the throwable's message to a fixed prefix. A
                            // throwable without a message adds the text "null".
                            listener.onError(
                                    DSSigningException(" No envelope found " + throwable.message)
                            )
                        }
                ) ?: run {
            // Runs only when getCachedEnvelopeSingle returns null, because subscribe itself
            // returns a non-null Disposable.
            cacheStartSigningCeremony(
                    context, envelopeId, "Unable to load envelope"
            )
            //PerformanceID Stop
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            listener.onError(DSSigningException("Unable to load envelope"))
        }
    }

    /**
     * Loads the local envelope with shouldMoveToOnline = true. One closure handles success and a
     * second one handles errors, and both get the local id.
     */
    @SuppressLint("CheckResult")
    fun createEnvelopeAndLaunchOnlineSigning(
        context: Context, localEnvelopeId: String, listener: DSOnlineSigningListener
    ) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
                object {}.javaClass.enclosingClass?.simpleName,
                object {}.javaClass.enclosingMethod?.name
        )

        onlineSigningListener = listener
        captiveSigningListener = null

        EnvelopeRepository().getCachedEnvelopeSingle(localEnvelopeId, shouldMoveToOnline = true)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                        DSSigningDelegateCreateEnvelopeAndLaunchOnlineSigningClosure(
                                performanceId, listener, localEnvelopeId, context, this
                        ), DSSigningDelegateCreateEnvelopeAndLaunchOnlineSigningClosure2(
                                performanceId, listener, localEnvelopeId
                        )
                ) ?: run {
            // On this path the monitoring agent's postProcess is not called, unlike in
            // signOffline.
            listener.onError(localEnvelopeId, DSSigningException("Unable to load envelope"))
        }
    }

    /**
     * The public overload always passes isCaptive = false. Only internal callers can choose
     * captive mode.
     */
    fun signOnline(context: Context, serverEnvelopeId: String, listener: DSOnlineSigningListener) {
        signOnline(context, serverEnvelopeId, listener, false)
    }

    /**
     * Fetches the full envelope from the server for the signed-in user's account and passes it to
     * DSSigningDelegateSignOnlineClosure with the isCaptive flag.
     */
    internal fun signOnline(
        context: Context, serverEnvelopeId: String, listener: DSOnlineSigningListener,
        isCaptive: Boolean = false
    ) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )

        onlineSigningListener = listener
        captiveSigningListener = null
        // Asks for recipients, documents, form definition and tabs, so the closure gets the
        // envelope with all four.
        val filter = EnvelopeFilter(
                includeRecipients = true,
                includeDocuments = true,
                includeFormDefinition = true,
                includeTabs = true
        )

        val envelopeService = EnvelopeService()
        // Holds the authenticated user so the closure gets the same DSUser that supplied the
        // accountId used here.
        val userRef = AtomicReference<DSUser?>()
        val user: DSUser
        // If looking up the signed-in user throws, the caller gets onError with the exception's
        // message and no request is made.
        try {
            user = AuthUtils.getAuthUser().user
            userRef.set(user)
        } catch (exc: Exception) {
            listener.onError(serverEnvelopeId, DSSigningException(exc.message))
            return
        }
        val accountId = user.accountId

        // Only a success consumer is passed to this subscribe. No error consumer is given here.
        envelopeService.getEnvelope(
                accountId, envelopeId = serverEnvelopeId, filter = filter
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        DSSigningDelegateSignOnlineClosure(
                            context, this, listener, performanceId, serverEnvelopeId, envelopeService,
                            userRef, isCaptive
                        )
                )
    }

    /**
     * Saves an envelope from the server into the local store, then opens OnlineSigningActivity for
     * the local id that comes back.
     */
    @SuppressLint("CheckResult")
    internal fun cacheEnvelopeFromApiAndLaunchOnlineSigning(
        context: Context, envelope: Envelope, listener: DSOnlineSigningListener
    ) {
        // The Single emits the new local envelope id. The start-ceremony event and the activity
        // both use that local id, not envelope.envelopeId.
        EnvelopeRepository().cacheEnvelopeFromApiSingle(envelope)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                        { localEnvelopeId ->
                            cacheStartOnlineSigningCeremony(localEnvelopeId)
                            context.startActivity(
                                    OnlineSigningActivity.getIntent(context, localEnvelopeId, true)
                            )
                        }, DSSigningDelegateCacheEnvelopeFromApiAndLaunchOnlineSigningClosure2(listener, envelope)
                ) ?: run {
            // Runs only when cacheEnvelopeFromApiSingle returns null. The error carries the server
            // envelope id.
            listener.onError(
                    envelope.envelopeId, DSSigningException("Unable to cache envelope")
            )
        }
    }

    /**
     * Works like signOffline but uses the photo listener and the two photo closures. It does not
     * reset the "PhotoCaptured" preference.
     */
    fun signOfflineWithPhoto(
        context: Context, envelopeId: String, listener: DSOfflineSigningWithPhotoListener
    ) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
                object {}.javaClass.enclosingClass?.simpleName,
                object {}.javaClass.enclosingMethod?.name
        )

        offlineSigningWithPhotoListener = listener
        offlineSigningListener = null

        val startTime = System.currentTimeMillis()

        EnvelopeRepository().getCachedEnvelopeSingle(envelopeId, false, true)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                        DSSigningDelegateSignOfflineWithPhotoClosure(
                                context, performanceId, listener, this, envelopeId, startTime
                        ), DSSigningDelegateSignOfflineWithPhotoClosure2(
                                performanceId, this, context, envelopeId, listener
                        )
                ) ?: run {
            cacheStartSigningCeremony(
                    context, envelopeId, "Unable to load envelope"
            )
            listener.onError(DSSigningException("Unable to load envelope"))
        }
    }

    /**
     * Records an ONLINE_SIGNING_BLOCK_SIGNING event. The envelopeID key is always written, even as
     * null, while block_reason is added only when reason is non-null.
     */
    internal fun cacheBlockSigningTelemetryEvent(
        envelopeId: String?, reason: String?, isCaptiveSigning: Boolean = false
    ) {
        val eventProperties = HashMap<String, String?>()
        eventProperties["envelopeID"] = envelopeId
        if (reason != null) {
            eventProperties["block_reason"] = reason
        }
        eventProperties["is_captive_signing"] = isCaptiveSigning.toString()
        DocuSign.getInstance().telemetryDelegate.cacheTelemetryEvent(
                TelemetryEventCategory.ONLINE_SIGNING_BLOCK_SIGNING.category,
                TelemetryEventCategory.ONLINE_SIGNING_BLOCK_SIGNING.event,
                eventProperties
        )
    }

    /**
     * Records an ONLINE_SIGNING_START_CEREMONY event with the account id from DSMCore. The
     * envelopeID key is left out when the id is null, and the captive flag is stored as "true" or
     * "false".
     */
    internal fun cacheStartOnlineSigningCeremony(
        envelopeId: String?, isCaptiveSigning: Boolean = false
    ) {
        val eventProperties = HashMap<String, String?>()
        if (envelopeId != null) {
            eventProperties["envelopeID"] = envelopeId
        }
        eventProperties["accountID"] = DSMCore.getInstance().accountId
        eventProperties["is_captive_signing"] = isCaptiveSigning.toString()
        DocuSign.getInstance().telemetryDelegate.cacheTelemetryEvent(
                TelemetryEventCategory.ONLINE_SIGNING_START_CEREMONY.category,
                TelemetryEventCategory.ONLINE_SIGNING_START_CEREMONY.event,
                eventProperties
        )
    }

    /**
     * Builds START_SIGNING_CEREMONY properties. envelopeID, accountID and the two device-memory
     * values are always set. Each optional metric is added only when it is non-null and greater
     * than zero, so a launchDuration of 0 or a null start time adds no key.
     */
    fun cacheStartSigningCeremony(
        context: Context, envelopeId: String, errorReason: String?, signingStartTime: Long? = null,
        launchDuration: Long? = null, documentsSize: Double? = null
    ) {
        val eventProperties = HashMap<String, String?>()

        eventProperties["envelopeID"] = envelopeId
        eventProperties["accountID"] = DSMCore.getInstance().accountId
        // Epoch milliseconds are turned into a Date and formatted with DSMDateUtils.
        if (signingStartTime != null && signingStartTime > 0) {
            val date = Date(signingStartTime)
            val formattedStartTimeString = DSMDateUtils.format(date)
            eventProperties["signing_start_time"] = formattedStartTimeString
        }
        if (launchDuration != null && launchDuration > 0) {
            eventProperties["launch_duration"] = launchDuration.toString()
        }
        if (documentsSize != null && documentsSize > 0) {
            // Rounds to three decimals in the default locale. For example, 1.23456 becomes
            // "1.235".
            eventProperties["documents_size"] = String.format("%.3f", documentsSize)
        }
        // DSMUtils gives back a pair: first is stored as device_memory, second as
        // device_low_memory.
        val memoryInfoPair = DSMUtils.getDeviceRAMInfo(context)
        eventProperties["device_memory"] = memoryInfoPair.first
        eventProperties["device_low_memory"] = memoryInfoPair.second
        if (errorReason != null) {
            eventProperties["error_reason"] = errorReason
        }
        DocuSign.getInstance().telemetryDelegate.cacheTelemetryEvent(
                TelemetryEventCategory.START_SIGNING_CEREMONY.category,
                TelemetryEventCategory.START_SIGNING_CEREMONY.event,
                eventProperties
        )
    }

    /**
     * Opens captive signing straight from a signing URL that is already known. envelopeId and
     * clientUserId may be null. The start-ceremony event is recorded as captive before the
     * activity starts.
     */
    fun launchCaptiveSigning(
        context: Context, signingURL: String, envelopeId: String?, clientUserId: String?,
        listener: DSCaptiveSigningListener
    ) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
                object {}.javaClass.enclosingClass?.simpleName,
                object {}.javaClass.enclosingMethod?.name
        )

        captiveSigningListener = listener
        onlineSigningListener = null
        // Sets the auth-needed preference to false before the activity starts.
        DSISharedPreferences(context).let {
            it.setAuthNeeded(false)
        }
        cacheStartOnlineSigningCeremony(envelopeId, isCaptiveSigning = true)
        // The second argument is passed as null. The signing URL is passed last.
        val intent = CaptiveSigningActivity.getIntent(
            context, envelopeId, null, clientUserId, signingURL
        )
        context.startActivity(intent)

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * Checks both ids, then fetches the envelope and hands it to
     * DSSigningDelegateLaunchCaptiveSigningClosure with the recipient's client user id. The error
     * closure handles a failed fetch.
     */
    fun launchCaptiveSigning(
        context: Context, envelopeId: String, recipientClientUserId: String,
        listener: DSCaptiveSigningListener
    ) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
                object {}.javaClass.enclosingClass?.simpleName,
                object {}.javaClass.enclosingMethod?.name
        )

        captiveSigningListener = listener
        onlineSigningListener = null

        // envelopeId is checked before recipientClientUserId, so when both are empty only the
        // envelope-id error is reported. Each failure logs, stops the monitoring agent and returns
        // before any fetch.
        if (TextUtils.isEmpty(envelopeId)) {
            DSMLog.e(
                    TAG, "EnvelopeId is empty"
            )
            //PerformanceID Stop
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            // The message comes from a string resource, so it follows the app's locale.
            listener.onError(
                    envelopeId, DSSigningException(
                    context.resources.getString(R.string.ds_error_envelope_id_empty)
            )
            )
            return
        } else if (TextUtils.isEmpty(recipientClientUserId)) {
            DSMLog.e(
                    TAG,
                    "RecipientClientUserId is empty"
            )
            //PerformanceID Stop
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            listener.onError(
                    envelopeId, DSSigningException(
                    context.resources.getString(R.string.ds_error_recipient_client_user_id_empty)
            )
            )
            return
        }
        // Documents, tabs and recipients are asked for. Custom fields are turned off through
        // includeFormFields.
        val includeDocuments = true
        val includeTabs = true
        val includeRecipients = true
        val includeFormFields = false

        // includeDocuments is passed by position, so it binds to EnvelopeFilter's first parameter.
        // The other values are passed by name.
        val filter = EnvelopeFilter(
                includeDocuments, includeRecipients = includeRecipients, includeTabs = includeTabs,
                includeCustomFields = includeFormFields
        )

        EnvelopeRepository().fetchEnvelopeSingle(envelopeId, filter = filter)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        DSSigningDelegateLaunchCaptiveSigningClosure(
                                context, performanceId, listener, envelopeId, recipientClientUserId, this
                        ), DSSigningDelegateLaunchCaptiveSigningClosure2(performanceId, listener, envelopeId)
                )
    }

    companion object {
        /**
         * The log tag is the class's simple name.
         */
        internal val TAG: String = DSSigningDelegate::class.java.simpleName
    }
}
