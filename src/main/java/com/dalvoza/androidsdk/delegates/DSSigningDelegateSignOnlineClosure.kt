/*
 * Observes one Rx fetch of a server envelope and decides whether online signing can start.
 * onSubscribe registers the subscription with the delegate's composite disposable and keeps it, so
 * onSuccess and onError can remove it afterwards. On success, the API model becomes a domain
 * envelope, and recipient tabs are fetched when anchor tags are present. An eligibility check then
 * either launches online signing through the delegate or reports the blocking reason, and failures
 * reach the listener with the server envelope id.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context
import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.dto.BaseEnvelopeDto
import com.dalvoza.androidsdk.domain.dto.EnvelopeDto
import com.dalvoza.androidsdk.domain.rest.service.EnvelopeService
import com.dalvoza.androidsdk.domain.util.EnvelopeUtils
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSOnlineSigningListener
import com.dalvoza.androidsdk.util.EnvelopeStatus
import com.dalvoza.esign.model.Envelope
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference

class DSSigningDelegateSignOnlineClosure internal constructor(
    private val context: Context,
    private val delegate: DSSigningDelegate,
    private val listener: DSOnlineSigningListener,
    private val performanceId: Long?,
    private val serverEnvelopeId: String,
    private val envelopeService: EnvelopeService,
    private val loggedInUser: AtomicReference<DSUser?>,
    private val createdEnvelopeFromTemplate: Boolean
) : SingleObserver<Envelope> {

    /**
     * Set in onSubscribe; if it is still null when a result arrives, nothing is removed from the
     * composite disposable.
     */
    var envelopeDisposable: Disposable? = null

    override fun onSuccess(envelope: Envelope) {
        DSMLog.d(DSSigningDelegate.TAG, "Fetched envelope")
        // This user drives the eligibility check, while loggedInUser only supplies the account id
        // for the tab requests.
        val user = DocuSign.getInstance().authenticationDelegate.getLoggedInUser(context)
        try {
            val domainEnvelope = EnvelopeDto().buildEnvelopeFomApi(envelope)
            if (EnvelopeUtils.containsAnchorTags(envelope)) {
                domainEnvelope.recipients?.forEach {
                    // blockingGet issues one synchronous request per recipient on the thread that
                    // delivers onSuccess. Any failure, like a null loggedInUser, throws into the
                    // generic catch below.
                    val tabs = envelopeService.getRecipientTabs(
                        loggedInUser.get()!!.accountId,
                        serverEnvelopeId,
                        it.recipientId
                    ).blockingGet()
                    it.tabs = BaseEnvelopeDto().buildTabsFromApi(tabs, it.status?.recipientStatus)
                }
            }

            // first tells whether online signing is allowed; second holds the reason when it is
            // not.
            val eligibilityResultPair =
                EnvelopeUtils.isEligibleForOnlineSigning(user, domainEnvelope)
            if (eligibilityResultPair.first) {
                delegate.cacheEnvelopeFromApiAndLaunchOnlineSigning(context, domainEnvelope, listener)
                DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            } else {
                eligibilityResultPair.second?.let {
                    delegate.cacheBlockSigningTelemetryEvent(
                        domainEnvelope.envelopeId, it.message
                    )
                    DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
                    // An envelope created from a template that is still in SENT status is reported
                    // as success with its server id, even though signing was blocked.
                    if (createdEnvelopeFromTemplate && domainEnvelope.status == EnvelopeStatus.SENT) {
                        listener.onSuccess(serverEnvelopeId)
                    } else {
                        listener.onError(serverEnvelopeId, it)
                    }
                }
            }
        } catch (e: DSEnvelopeException) {
            // The DSEnvelopeException's own message is replaced by a fixed one, and this branch
            // does not call postProcess.
            DSMLog.e(DSSigningDelegate.TAG, e)
            val exception = DSSigningException("Cannot Sign with the recipients")
            listener.onError(serverEnvelopeId, exception)
        } catch (e: Exception) {
            DSMLog.e(DSSigningDelegate.TAG, e)
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            listener.onError(serverEnvelopeId, DSSigningException(e.message))
        }
        // Runs after every branch above, including both catches, so the finished subscription is
        // not kept in the composite disposable.
        envelopeDisposable?.let {
            delegate.removeDisposableFromCompositeDisposable(it)
        }
    }

    override fun onSubscribe(disposable: Disposable) {
        envelopeDisposable = disposable
        delegate.addDisposableToCompositeDisposable(disposable)
    }

    /**
     * Reports the fetch failure with its message wrapped, then drops the subscription the same way
     * onSuccess does.
     */
    override fun onError(exception: Throwable) {
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        listener.onError(serverEnvelopeId, DSSigningException(exception.message))
        envelopeDisposable?.let {
            delegate.removeDisposableFromCompositeDisposable(it)
        }
    }
}
