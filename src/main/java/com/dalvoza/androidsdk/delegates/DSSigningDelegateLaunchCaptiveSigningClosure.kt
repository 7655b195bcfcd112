/*
 * Handles the envelope fetched for captive signing. It converts the envelope to a DTO, checks
 * online signing eligibility for the logged-in user, keeps the recipients whose client user ID
 * equals the requested one, and validates the first of them. When every check passes, the envelope
 * is cached through EnvelopeRepository on the IO scheduler, and two further closures receive the
 * result on the main thread. Most failure paths call the monitoring agent's postProcess with
 * performanceId, then report through the listener's onError and return, so no later step runs.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context
import android.text.TextUtils
import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.R
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.db.repository.EnvelopeRepository
import com.dalvoza.androidsdk.domain.dto.EnvelopeDto
import com.dalvoza.androidsdk.domain.util.EnvelopeUtils
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSCaptiveSigningListener
import com.dalvoza.androidsdk.util.Constants
import com.dalvoza.esign.model.Envelope
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Invoked as a function with the fetched Envelope. The constructor values carry the request
 * (envelope ID, requested client user ID and performance ID) and the delegate that the success
 * consumer and telemetry call need.
 */
internal class DSSigningDelegateLaunchCaptiveSigningClosure(private val context: Context,
                                              private val performanceId: Long?,
                                              private val listener: DSCaptiveSigningListener,
                                              private val envelopeId: String,
                                              private val recipientClientUserId: String,
                                              private val delegate: DSSigningDelegate) : (Envelope) -> Unit {
    override fun invoke(reqEnvelope: Envelope) {
        DSMLog.d(DSSigningDelegate.TAG, "Fetched envelope")
        // The logged-in user is read once and is used only by the eligibility check below.
        val loggedInUser = DocuSign.getInstance().authenticationDelegate.getLoggedInUser(context)

        try {
            val currentEnvelope = EnvelopeDto().buildEnvelopeFomApi(reqEnvelope)
            // Destructures a pair: a flag saying whether signing may start and an optional
            // exception to report when it may not. The third argument is passed as true.
            val (canSigningStart, signingException) = EnvelopeUtils.isEligibleForOnlineSigning(loggedInUser, currentEnvelope, true)

            if (canSigningStart) {
                // Remove recipients that are not captive signing.
                val captiveSigningRecipients = ArrayList<DSEnvelopeRecipient>()

                val recipients = currentEnvelope.recipients

                if (recipients != null) {
                    for (recipient in recipients) {
                        // Matching is exact string equality, so a recipient with a null
                        // clientUserId never matches the non-null requested ID. Several recipients
                        // may match, but only the first one is used below.
                        if (recipient.clientUserId == recipientClientUserId) {
                            captiveSigningRecipients.add(recipient)
                        }
                    }
                }

                // Start signing ceremony for the recipient

                if (captiveSigningRecipients.isNotEmpty()) {
                    // Get captive recipient details
                    val captiveRecipient = captiveSigningRecipients.first()
                    val clientUserId = captiveRecipient.clientUserId
                    val email = captiveRecipient.email
                    val signerName = captiveRecipient.signerName

                    // These checks run in order and the first failure wins. The requested client
                    // user ID is checked for emptiness, then for length against
                    // MAX_CLIENT_USER_ID_LENGTH. Next the matched recipient's email is checked for
                    // emptiness and then format, and finally its signer name. They are reached
                    // only after at least one recipient matched.
                    if (TextUtils.isEmpty(this.recipientClientUserId)) {
                        DSMLog.e(DSSigningDelegate.TAG, "RecipientClientUserId is empty")

                        // Inject performanceId
                        DSMCore.getInstance().monitoringAgent?.let {
                            // Finishes the performance measurement for performanceId before the
                            // listener is notified. If no monitoring agent is set, this step is
                            // skipped.
                            it.postProcess(performanceId)
                        }
                        listener.onError(envelopeId, DSSigningException(context.resources.getString(R.string.ds_error_recipient_client_user_id_empty)))
                        return
                    } else if (this.recipientClientUserId.length > Constants.MAX_CLIENT_USER_ID_LENGTH) {
                        DSMLog.e(DSSigningDelegate.TAG, "RecipientClientUserId length cannot be more than 100")

                        // Inject performanceId
                        DSMCore.getInstance().monitoringAgent?.let {
                            it.postProcess(performanceId)
                        }
                        listener.onError(envelopeId, DSSigningException(context.resources.getString(R.string.ds_error_recipient_client_user_id_max_length)))
                        return
                    } else if (TextUtils.isEmpty(email)) {
                        DSMLog.e(DSSigningDelegate.TAG, "Recipient Email is empty")

                        // Inject performanceId
                        DSMCore.getInstance().monitoringAgent?.let {
                            it.postProcess(performanceId)
                        }
                        listener.onError(envelopeId, DSSigningException(context.resources.getString(R.string.ds_error_recipient_email_empty)))
                        return
                    } else if (!DSMUtils.isEmailValid(email)) {
                        DSMLog.e(DSSigningDelegate.TAG, "Recipient Email is not valid")

                        // Inject performanceId
                        DSMCore.getInstance().monitoringAgent?.let {
                            it.postProcess(performanceId)
                        }
                        listener.onError(envelopeId, DSSigningException(context.resources.getString(R.string.ds_error_recipient_email_invalid)))
                        return
                    } else if (TextUtils.isEmpty(signerName)) {
                        DSMLog.e(DSSigningDelegate.TAG, "Recipient name is empty")

                        // Inject performanceId
                        DSMCore.getInstance().monitoringAgent?.let {
                            it.postProcess(performanceId)
                        }
                        listener.onError(envelopeId, DSSigningException(context.resources.getString(R.string.ds_error_recipient_name_empty)))
                        return
                    }

                    // The repository returns a Single that caches the envelope, or null.
                    val repository = EnvelopeRepository()
                    val cacheSingle = repository.cacheEnvelopeFromApiSingle(currentEnvelope)

                    // This path reports currentEnvelope.envelopeId rather than the constructor
                    // envelopeId, and it does not call postProcess.
                    if (cacheSingle == null){
                        listener.onError(currentEnvelope.envelopeId, DSSigningException("Unable to cache envelope"))
                        return
                    }

                    // Caching runs on the IO scheduler and both consumers run on the main thread.
                    // The success consumer gets the delegate, context, matched clientUserId and
                    // performanceId. The error consumer gets performanceId, the listener and
                    // envelopeId.
                    cacheSingle.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(DSSigningDelegateLaunchCaptiveSigningClosure1x1(delegate, context, clientUserId, performanceId),
                                    DSSigningDelegateLaunchCaptiveSigningClosure1x2(performanceId, listener, envelopeId))
                } else {
                    // Reached when no recipient carried the requested client user ID, which
                    // includes an envelope whose recipients are null or empty.
                    DSMLog.e(DSSigningDelegate.TAG, "No captive signing recipients")

                    // Inject performanceId
                    DSMCore.getInstance().monitoringAgent?.let {
                        it.postProcess(performanceId)
                    }
                    val exception = DSSigningException(context.resources.getString(R.string.ds_error_no_captive_signing_recipients))
                    listener.onError(envelopeId, exception)
                }
            } else {
                // For an ineligible envelope, postProcess runs first. The envelope ID and
                // exception message then go to the delegate's cacheBlockSigningTelemetryEvent, and
                // the listener receives the same exception object without rewrapping. If no
                // exception came back, the listener is not called.
                signingException?.let {
                    // Inject performanceId
                    DSMCore.getInstance().monitoringAgent?.let {
                        it.postProcess(performanceId)
                    }
                    delegate.cacheBlockSigningTelemetryEvent(currentEnvelope.envelopeId,
                            it.message, true)
                    listener.onError(envelopeId, it)
                }
            }
        } catch (e: DSEnvelopeException) {
            // A DSEnvelopeException thrown in the block above is rewrapped as a DSSigningException
            // with the same message. This path skips postProcess.
            listener.onError(envelopeId, DSSigningException(e.message))
        }
    }
}
