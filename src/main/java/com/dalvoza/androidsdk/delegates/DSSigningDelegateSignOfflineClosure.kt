/*
 * Decides whether a loaded DSEnvelope may be signed offline, reading gates from
 * DSISharedPreferences, and if so starts offline signing through the offline signing delegate.
 * Server-assigned envelopes need in-session enabled, DOWNLOADED status and DEFAULT sync status.
 * Local envelopes need offline use, recipient offline signing and mobile signing allowed. After
 * that, either kind is stopped when photo capture signing is enabled, when there are no
 * recipients, or when a signer repeats. Each rejection calls postProcess, passes its message to
 * cacheStartSigningCeremony (except the in-session one), reports a DSSigningException and returns.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context
import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.exceptions.DSException
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSOfflineSigningListener
import com.dalvoza.androidsdk.util.DownloadStatus
import com.dalvoza.androidsdk.util.SyncStatus
import java.util.LinkedHashSet
import java.util.Locale

/**
 * offlineSigningStartTime is only forwarded to the launch call, and performanceId is only passed
 * to the monitoring agent.
 */
internal class DSSigningDelegateSignOfflineClosure(private val context: Context,
                                              private val performanceId: Long?,
                                              private val listener: DSOfflineSigningListener,
                                              private val delegate: DSSigningDelegate,
                                              private val envelopeId: String,
                                              private val offlineSigningStartTime: Long) : (DSEnvelope) -> Unit {
    override fun invoke(envelope: DSEnvelope) {
        val sharedPreferences = DSISharedPreferences(context)
        // An envelope with a server assigned ID needs in-session enabled and must be
        // downloaded and in sync; otherwise the account's offline settings are checked.
        if (envelope.hasServerAssignedId == true) {
            if (!sharedPreferences.inSessionEnabled) {
                // Inject performanceId
                DSMCore.getInstance().monitoringAgent?.let {
                    it.postProcess(performanceId)
                }
                listener.onError(DSSigningException("User Account In Session is not enabled for Offline Signing"))
                return
            } else if (envelope.downloadStatus !== DownloadStatus.DOWNLOADED) {
                // Inject performanceId
                DSMCore.getInstance().monitoringAgent?.let {
                    it.postProcess(performanceId)
                }
                delegate.cacheStartSigningCeremony(context, envelopeId, "Envelope is not cached for Offline Signing")
                listener.onError(DSSigningException("Envelope is not cached for Offline Signing"))
                return
            } else if (envelope.syncStatus !== SyncStatus.DEFAULT) {
                // Inject performanceId
                DSMCore.getInstance().monitoringAgent?.let {
                    it.postProcess(performanceId)
                }
                // The status name is concatenated into the message, so a null syncStatus yields
                // the text "null".
                delegate.cacheStartSigningCeremony(context, envelopeId, "Cannot Sign envelope with status " + envelope.syncStatus?.name)
                listener.onError(DSSigningException("Cannot Sign envelope with status " + envelope.syncStatus?.name))
                return
            }
        } else {
            // These flags are checked in this order, and the first disabled one decides the
            // message.
            if (!sharedPreferences.allowOfflineSigning) {
                // Inject performanceId
                DSMCore.getInstance().monitoringAgent?.let {
                    it.postProcess(performanceId)
                }
                delegate.cacheStartSigningCeremony(context, envelopeId, "User Account does not allow offline usage.")
                listener.onError(DSSigningException("User Account does not allow offline usage."))
                return
            } else if (!sharedPreferences.recipientsCanSignOffline) {
                // Inject performanceId
                DSMCore.getInstance().monitoringAgent?.let {
                    it.postProcess(performanceId)
                }
                delegate.cacheStartSigningCeremony(context, envelopeId, "Recipient Offline Signing is disabled")
                listener.onError(DSSigningException("Recipient Offline Signing is disabled"))
                return
            } else if (!sharedPreferences.canSignOnMobile) {
                // Inject performanceId
                DSMCore.getInstance().monitoringAgent?.let {
                    it.postProcess(performanceId)
                }
                delegate.cacheStartSigningCeremony(context, envelopeId, "Mobile signing disabled.")
                listener.onError(DSSigningException("Mobile signing disabled."))
                return
            }
        }

        // Applies to both kinds of envelope: when both photo flags are on, this entry point always
        // refuses and points to signOfflineWithPhoto.
        if(sharedPreferences.enableSignWithPhotoOfflineSigning && sharedPreferences.handleSignWithPhotoCapture){
            // Inject performanceId
            DSMCore.getInstance().monitoringAgent?.let {
                it.postProcess(performanceId)
            }
            delegate.cacheStartSigningCeremony(context, envelopeId, "Sign with Photo Capture implementation is enabled. Use signOfflineWithPhoto API to start Envelope Offline Signing")
            listener.onError(DSSigningException("Sign with Photo Capture implementation is enabled. Use signOfflineWithPhoto API to start Envelope Offline Signing"))
            return
        }

        if (envelope.recipients == null || envelope.recipients!!.isEmpty()) {
            // Inject performanceId
            DSMCore.getInstance().monitoringAgent?.let {
                it.postProcess(performanceId)
            }
            delegate.cacheStartSigningCeremony(context, envelopeId, "Envelope contains no recipients")
            listener.onError(DSSigningException("Envelope contains no recipients"))
            return
        } else if (envelope.hasServerAssignedId != true || envelope.downloadStatus !== DownloadStatus.DOWNLOADED) {
            val usedEmails = LinkedHashSet<String>()
            for (recipient in envelope.recipients!!) {
                // A null email or name becomes empty, so the !! operators below cannot throw.
                val email = if (recipient.email == null) "" else recipient.email
                val signerName = if (recipient.signerName == null) "" else recipient.signerName

                // The key joins the lowercased email, two spaces, the lowercased name, one space
                // and the routing order. Email "AB", name "Cy" and order 1 give "ab  cy 1". Email
                // "ab", name "CY" and order 1 give the same key and are rejected. The same signer
                // with order 2 is allowed.
                val comparisonString = email!!.lowercase(Locale.ENGLISH) + "  " + signerName!!.lowercase(Locale.ENGLISH) + " " + recipient.routingOrder
                // The set holds every key seen so far, and the first repeated key rejects the
                // envelope.
                if (usedEmails.contains(comparisonString)) {
                    delegate.cacheStartSigningCeremony(context, envelopeId, "You cannot repeat a signer in offline.")
                    // Inject performanceId
                    DSMCore.getInstance().monitoringAgent?.let {
                        it.postProcess(performanceId)
                    }
                    listener.onError(DSSigningException("You cannot repeat a signer in offline."))
                    return
                }

                usedEmails.add(comparisonString)
            }
        }

        // Start Signing Ceremony
        try {
            // A DSException from the launch is reported to the listener. Other exception types
            // propagate to the caller.
            DocuSign.getInstance().offlineSigningDelegate.launchOfflineSigningFromSigningDelegate(context, envelopeId, offlineSigningStartTime)
        } catch (e: DSException) {
            listener.onError(DSSigningException(e.message))
        }

        // Inject performanceId
        DSMCore.getInstance().monitoringAgent?.let {
            // Runs after the launch attempt whether it succeeded or threw a DSException. Unlike
            // the rejections above, any listener error here comes before postProcess.
            it.postProcess(performanceId)
        }
    }
}
