/*
 * Checks a fetched envelope to decide whether offline signing with photo capture can start, and
 * hands off to the offline signing delegate if every check passes. Server envelopes need the
 * account in-session setting, a fully downloaded copy and no pending sync. Locally created
 * envelopes need offline use, recipient offline signing and mobile signing allowed. Both kinds
 * then need the two photo settings and at least one recipient. Each failure sends one
 * DSSigningException to the listener and returns; most failures also call postProcess and record
 * the message through cacheStartSigningCeremony.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context
import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.exceptions.DSException
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSOfflineSigningWithPhotoListener
import com.dalvoza.androidsdk.util.DownloadStatus
import com.dalvoza.androidsdk.util.SyncStatus
import java.util.Locale

/**
 * Implements the function type (DSEnvelope) -> Unit, so an instance can be passed directly as a
 * success callback. offlineSigningStartTime is only forwarded to the launch call.
 */
internal class DSSigningDelegateSignOfflineWithPhotoClosure(
    private val context: Context,
    private val performanceId: Long?,
    private val listener: DSOfflineSigningWithPhotoListener,
    private val delegate: DSSigningDelegate,
    private val envelopeId: String,
    private val offlineSigningStartTime: Long
) : (DSEnvelope) -> Unit {

    override fun invoke(envelope: DSEnvelope) {
        val sharedPreferences = DSISharedPreferences(context)
        val error: DSSigningException?
        if (envelope.hasServerAssignedId == true) {
            // This failure reports to the listener without recording the message through
            // cacheStartSigningCeremony.
            if (!sharedPreferences.inSessionEnabled) {
                error =
                    DSSigningException("User Account In Session is not enabled for Offline Signing")
                DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
                listener.onError(error)
                return
            }
            // Offline signing of a server envelope works from the cached copy, so any download
            // status other than DOWNLOADED is refused.
            if (envelope.downloadStatus != DownloadStatus.DOWNLOADED) {
                error = DSSigningException("Envelope is not cached for Offline Signing")
                DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
                delegate.cacheStartSigningCeremony(context, envelopeId, error.message)
                listener.onError(error)
                return
            }
            // Any status other than DEFAULT means an earlier offline signing has not synced yet,
            // so a second signing is refused.
            if (envelope.syncStatus != SyncStatus.DEFAULT) {
                error = DSSigningException("Envelope is signed Offline and waiting for syncing")
                DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
                delegate.cacheStartSigningCeremony(context, envelopeId, error.message)
                listener.onError(error)
                return
            }
        } else {
            // The three account settings are checked in this order, and the first disabled one
            // decides the error message.
            if (!sharedPreferences.allowOfflineSigning) {
                error = DSSigningException("User Account does not allow offline usage.")
                DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
                delegate.cacheStartSigningCeremony(context, envelopeId, error.message)
                listener.onError(error)
                return
            }
            if (!sharedPreferences.recipientsCanSignOffline) {
                error = DSSigningException("Recipient Offline Signing is disabled")
                DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
                delegate.cacheStartSigningCeremony(context, envelopeId, error.message)
                listener.onError(error)
                return
            }
            if (!sharedPreferences.canSignOnMobile) {
                error = DSSigningException("Mobile signing disabled.")
                DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
                delegate.cacheStartSigningCeremony(context, envelopeId, error.message)
                listener.onError(error)
                return
            }
        }

        // The photo checks apply to both kinds of envelope. The setting must be on, and the app
        // must handle the capture itself; otherwise the error directs the caller to signOffline.
        if (!sharedPreferences.enableSignWithPhotoOfflineSigning) {
            error =
                DSSigningException("Sign with Photo setting is not enabled. Use signOffline API to start Envelope Offline Signing")
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            delegate.cacheStartSigningCeremony(context, envelopeId, error.message)
            listener.onError(error)
            return
        }

        if (sharedPreferences.enableSignWithPhotoOfflineSigning && !sharedPreferences.handleSignWithPhotoCapture) {
            error =
                DSSigningException("Sign with Photo Capture implementation is not enabled. Use signOffline API to start Envelope Offline Signing")
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            delegate.cacheStartSigningCeremony(context, envelopeId, error.message)
            listener.onError(error)
            return
        }

        // Rejects a null or empty recipient list, which also ensures the !! in the duplicate check
        // cannot throw.
        if (envelope.recipients.isNullOrEmpty()) {
            error = DSSigningException("Envelope contains no recipients")
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            delegate.cacheStartSigningCeremony(context, envelopeId, error.message)
            listener.onError(error)
            return
        }

        // Duplicate signers are rejected unless this is an already downloaded server envelope
        if (envelope.hasServerAssignedId != true || envelope.downloadStatus != DownloadStatus.DOWNLOADED) {
            val allRecipients = mutableSetOf<String>()
            envelope.recipients!!.forEach {
                val emailRecipient = "${it.email.orEmpty().lowercase(Locale.ENGLISH)}"
                val nameRecipient = "${it.signerName.orEmpty().lowercase(Locale.ENGLISH)}"
                val recipientOrder = "${it.routingOrder}"
                if (allRecipients.contains("$emailRecipient  $nameRecipient $recipientOrder")) {
                    val repeatError = DSSigningException("You cannot repeat a signer in offline.")
                    delegate.cacheStartSigningCeremony(context, envelopeId, repeatError.message)
                    listener.onError(repeatError)
                    // Because forEach is inline, this return leaves invoke entirely, so launch is
                    // never reached.
                    return
                }
                allRecipients.add("$emailRecipient  $nameRecipient $recipientOrder")
            }
        }

        try {
            DocuSign.getInstance().offlineSigningDelegate.launchOfflineSigningFromSigningDelegate(
                context,
                envelopeId,
                offlineSigningStartTime
            )
            // postProcess runs only after the launch call returns without throwing.
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        } catch (e: DSException) {
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            error = DSSigningException(e.message)
            listener.onError(error)
        }
    }
}
