/*
 * Continues an envelope sync once the local database has recorded the sync status. On completion
 * it compares the app's sign date format with the one last stored from the server. If they differ,
 * it first pushes the local format to the account settings and hands the rest of the work, with
 * the same sync arguments, to DSEnvelopeDelegateSyncEnvelopeOnCompleteOnCompleteClosure1x1;
 * otherwise it starts the sync directly. If the database update fails, the error becomes a sync
 * failure that is logged, cached as telemetry, closed out in monitoring and reported to the
 * listener.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.listeners.UpdateDSEnvelopeListener
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSSyncException
import com.dalvoza.androidsdk.listeners.DSSyncEnvelopeListener
import com.dalvoza.esign.model.AccountSettingsInformation

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DSEnvelopeDelegateSyncEnvelopeOnCompleteClosure1x1 internal constructor(
    private val delegate: DSEnvelopeDelegate,
    private val envelope: DSEnvelope,
    private val listener: DSSyncEnvelopeListener,
    private val deleteCachedEnvelope: Boolean,
    private val performanceId: Long?,
    private val envelopeId: String
) : UpdateDSEnvelopeListener {

    override fun onComplete(envelopeId: String) {
        val context = DocuSign.getInstance().applicationContext
        // A null value here skips the account update and starts the sync at once. For example,
        // "dd/MM/yyyy" against a stored "MM/dd/yyyy" takes the push path, while equal values do
        // not.
        val dateFormat =
            DocuSign.getInstance().appearanceDelegate.getDateFormat(context)
        val serverSignDateFormat =
            DSISharedPreferences(context).serverSignDateFormat

        // Push the local sign date format to the account before syncing when it differs from the server's
        if (dateFormat != null && dateFormat != serverSignDateFormat) {
            val loggedInUser = DocuSign.getInstance().authenticationDelegate.getLoggedInUser(context)
            val accountSettings = AccountSettingsInformation().apply {
                signDateFormat = dateFormat
            }
            // The request targets the logged-in user's accountId, runs on an io thread and
            // delivers its result on the main thread.
            delegate.accountService.
                    putAccountSettings(loggedInUser.accountId, accountSettings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    DSEnvelopeDelegateSyncEnvelopeOnCompleteOnCompleteClosure1x1x1(
                        context, dateFormat, delegate, envelope, listener, deleteCachedEnvelope,
                        performanceId
                    )
                )
        } else {
            delegate.startSync(envelope, listener, deleteCachedEnvelope)
        }
    }

    override fun onError(exception: DSEnvelopeException) {
        DSMLog.e(
            DSEnvelopeDelegate.TAG,
            "Error while updating the DB with envelope sync status"
        )
        val syncException =
            DSSyncException(
                "24",
                "Unable to update the DB with envelope sync status ${exception.message}"
            )
        delegate.cacheSyncTelemetryEvent(
            envelopeId,
            null,
            false,
            "${syncException.errorCode} : ${syncException.message}"
        )
        // monitoringAgent may be null, in which case the performance entry is not closed.
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        listener.onError(
            syncException,
            envelopeId,
            envelope.syncRetryCount
        )
    }
}
