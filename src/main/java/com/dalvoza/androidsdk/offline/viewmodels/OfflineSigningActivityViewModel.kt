/*
 * Loads the cached consumer disclosure from a repository, publishes its loading, success or error
 * state through a lazily created LiveData, and decides whether a disclosure should be shown for a
 * recipient. loadConsumerDisclosure skips the load once a success is already published. Otherwise
 * it marks loading, builds a fresh listener and passes it to the repository's database lookup, and
 * that listener's callbacks report the disclosure or the exception. shouldShowConsumerDisclosure
 * combines the recipient type, the logged-in user's email and the envelope's download state.
 */
package com.dalvoza.androidsdk.offline.viewmodels

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.db.repository.ConsumerDisclosureRepository
import com.dalvoza.androidsdk.domain.listeners.GetConsumerDisclosureListener
import com.dalvoza.androidsdk.dsmodels.DSConsumerDisclosure
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSConsumerDisclosureException
import com.dalvoza.androidsdk.ui.livedata.LiveDataWrapper
import com.dalvoza.androidsdk.ui.livedata.ResourceStatus
import com.dalvoza.androidsdk.ui.viewmodels.BaseViewModel
import com.dalvoza.androidsdk.util.DownloadStatus

/**
 * View model for [OfflineSigningActivity].
 */
internal class OfflineSigningActivityViewModel(private val consumerDisclosureRepository: ConsumerDisclosureRepository) :
    BaseViewModel<DSConsumerDisclosure, DSConsumerDisclosureException>() {
    private val TAG = OfflineSigningActivityViewModel::class.java.simpleName

    var consumerDisclosure: DSConsumerDisclosure? = null

    /**
     * Replaced by every loadConsumerDisclosure call that gets past the success check; the private
     * setter keeps assignment inside this class.
     */
    @VisibleForTesting
    lateinit var consumerDisclosureListener: GetConsumerDisclosureListener
        private set

    /**
     * Created on first access, so the status read in loadConsumerDisclosure is what creates it,
     * and its value starts out null.
     */
    internal val disclosureLiveDataWrapper by lazy { initConsumerDisclosureLiveDataWrapper() }
    private fun initConsumerDisclosureLiveDataWrapper(): MutableLiveData<LiveDataWrapper<DSConsumerDisclosure, DSConsumerDisclosureException>> =
        MutableLiveData()

    private fun setConsumerDisclosureListener() {
        consumerDisclosureListener = object : GetConsumerDisclosureListener {
            override fun onComplete(consumerDisclosure: DSConsumerDisclosure) {
                setLiveDataWrapperSuccessValue(consumerDisclosure)
            }

            override fun onError(exception: DSConsumerDisclosureException) {
                DSMLog.e(TAG, "Error fetching cached consumer disclosure ${exception.message}")
                setLiveDataWrapperException(exception)
            }
        }
    }

    fun loadConsumerDisclosure() {
        // Example: on the first call the value is null, so the status is null and the load runs;
        // after an error or while still loading the load runs again; only a published success ends
        // it early.
        val liveDataEventStatus = disclosureLiveDataWrapper.value?.status
        if (liveDataEventStatus == ResourceStatus.SUCCESS) {
            return
        }
        setLiveDataWrapperLoading()
        // Must come before the repository call, because reading the lateinit listener before it is
        // assigned throws UninitializedPropertyAccessException.
        setConsumerDisclosureListener()
        consumerDisclosureRepository.getConsumerDisclosureDb(consumerDisclosureListener)
    }

    /**
     * Any wrapper handed to this hook is written into disclosureLiveDataWrapper, so its observers
     * see the new state.
     */
    override fun setLiveDataWrapperValue(liveDataWrapper: LiveDataWrapper<DSConsumerDisclosure, DSConsumerDisclosureException>) {
        disclosureLiveDataWrapper.value =
            liveDataWrapper as LiveDataWrapper<DSConsumerDisclosure, DSConsumerDisclosureException>
    }

    fun shouldShowConsumerDisclosure(
        envelope: DSEnvelope,
        recipient: DSEnvelopeRecipient,
        loggedInUser: DSUser
    ): Boolean {
        // In-person signers see the disclosure only when their host email matches the logged-in
        // user's email. Other recipients see it only for a downloaded server envelope they did not
        // send.
        return if (recipient.type == DSRecipientType.IN_PERSON_SIGNER) {
            recipient.hostEmail == loggedInUser.email
        } else {
            isRemoteEnvelopeOfflineSigning(envelope) && !isSignerIsSender(envelope, recipient)
        }
    }

    private fun isSignerIsSender(
        envelope: DSEnvelope,
        recipient: DSEnvelopeRecipient
    ): Boolean {
        return if (recipient.type == DSRecipientType.SIGNER) {
            // The user ID takes precedence over email. If senderUserId is set but the recipient's
            // userId is null, the result is false without checking emails.
            if (envelope.senderUserId != null) {
                envelope.senderUserId == recipient.userId
            } else if (envelope.senderEmail != null) {
                envelope.senderEmail == recipient.email
            } else {
                // assume false
                false
            }
        } else {
            // assume false
            false
        }
    }

    fun isRemoteEnvelopeOfflineSigning(envelope: DSEnvelope): Boolean {
        // Comparing with true treats a null hasServerAssignedId as false.
        return envelope.hasServerAssignedId == true && envelope.downloadStatus == DownloadStatus.DOWNLOADED
    }
}
