package com.dalvoza.androidsdk.ui.viewmodels

import android.annotation.SuppressLint

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.db.repository.EnvelopeRepository
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import com.dalvoza.androidsdk.listeners.DSGetCachedEnvelopeListener
import com.dalvoza.androidsdk.ui.livedata.LiveDataWrapper
import com.dalvoza.androidsdk.ui.livedata.ResourceStatus

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * ViewModel for confirm signer screen.
 *
 */
internal class ConfirmSignerViewModel(@get:VisibleForTesting val envelopeRepository: EnvelopeRepository) : BaseViewModel<Any?, DSEnvelopeException>() {

    private val TAG = ConfirmSignerViewModel::class.java.simpleName

    internal val recipientLiveDataWrapper: MutableLiveData<LiveDataWrapper<DSEnvelopeRecipient?, DSEnvelopeException>> by lazy {
        initRecipientLiveDataWrapper()
    }

    @VisibleForTesting
    lateinit var cachedEnvelopeListener: DSGetCachedEnvelopeListener
        private set

    /**
     * Initialize and get recipient live data wrapper.
     *
     * @return Recipient live data wrapper.
     */
    private fun initRecipientLiveDataWrapper(): MutableLiveData<LiveDataWrapper<DSEnvelopeRecipient?, DSEnvelopeException>> {
        return MutableLiveData()
    }

    /**
     * Get recipient live data wrapper.
     *
     * @return Recipient live data wrapper.
     */
    @VisibleForTesting
    fun getRecipientLiveDataWrapper(): MutableLiveData<LiveDataWrapper<DSEnvelopeRecipient?, DSEnvelopeException>> {
        return recipientLiveDataWrapper
    }

    /**
     * Set live data wrapper value
     *
     * @param liveDataWrapper
     */
    @Suppress("UNCHECKED_CAST")
    override fun setLiveDataWrapperValue(liveDataWrapper: LiveDataWrapper<Any?, DSEnvelopeException>) {
        // Because of generic erasure this cast never fails here. A payload that is not a
        // DSEnvelopeRecipient would fail later, when an observer reads it.
        recipientLiveDataWrapper.value = liveDataWrapper as LiveDataWrapper<DSEnvelopeRecipient?, DSEnvelopeException>
    }

    /**
     * Set cached envelope listener and call callback when cached envelope is fetched.
     *
     * @param recipientId Id of the recipient for which data needs to be extracted from envelope.
     */
    private fun setCachedEnvelopeListener(recipientId: String) {
        cachedEnvelopeListener =
            object : DSGetCachedEnvelopeListener {
                override fun onComplete(envelope: DSEnvelope) {
                    // Only a null or empty recipient list is an error. If the list has recipients
                    // but none has this recipientId, success is still posted, with a null value.
                    if (!(envelope.recipients == null || envelope.recipients!!.isEmpty())) {
                        setLiveDataWrapperSuccessValue(envelope.recipients?.firstOrNull { it.recipientId == recipientId })
                    } else {
                        setLiveDataWrapperException(
                            DSEnvelopeException(
                                "4",
                                "Envelope does not have recipients"
                            )
                        )
                    }
                }

                override fun onError(exception: DSEnvelopeException) {
                    DSMLog.e(TAG, "Error in getting recipient data: ${exception.message}")
                    setLiveDataWrapperException(exception)
                }
            }
    }

    /**
     * Get Recipient from Envelope using Envelope id of the signing process and recipient Id
     *
     * @param envelopeId   Id of the envelope from signing process
     * @param recipientId Id of the recipient of which data needs to be fetched
     * @param refresh               Flag to check whether to get latest data from server or DB
     */
    @SuppressLint("CheckResult")
    fun getRecipient(
        envelopeId: String,
        recipientId: String,
        refresh: Boolean = false
    ) {
        // Once a SUCCESS value is held, this returns at once, even with refresh = true, so each
        // ViewModel loads the recipient at most once. A loading or error value does not block a
        // retry.
        if (recipientLiveDataWrapper.value !== null && recipientLiveDataWrapper.value?.status == ResourceStatus.SUCCESS) return

        setLiveDataWrapperLoading()
        // The listener must exist before the fetch because both the null branch and the
        // subscription report through it. It captures recipientId for matching.
        setCachedEnvelopeListener(recipientId)
        val observableCallback = envelopeRepository.getCachedEnvelopeSingle(envelopeId, refresh)
        // A null Single from the repository goes through the same onError path as a failed fetch,
        // so observers see a single kind of error.
        if (observableCallback == null) {
            cachedEnvelopeListener.onError(DSEnvelopeException(DSErrorCodes.ENVELOPE_GET_CACHED_ENVELOPE_NULL.toString(),
                "No cached envelope found"))
        } else {
            // The load runs on the IO scheduler. Results come back on the main thread because they
            // set LiveData.value, which must be called on the main thread.
            observableCallback
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ cachedEnvelopeListener.onComplete(it) }, {
                    cachedEnvelopeListener.onError(
                        DSEnvelopeException(
                            "16",
                            "Error occurred while fetching the envelope from DB ${it.message}"
                        )
                    )
                })
        }
    }

    /**
     * Update recipient in cached envelope and DB using id of the recipient and envelope
     *
     * @param recipient  Updated Recipient
     * @param envelopeId Id of the envelope to which recipient need to be updated
     */
    fun updateRecipient(recipient: DSEnvelopeRecipient, envelopeId: String): Completable =
        Completable.create {
            EnvelopeRepository().updateEnvelopeRecipient(
                recipient,
                envelopeId
            )
            // Completion is signalled only after updateEnvelopeRecipient returns. RxJava routes
            // anything it throws to onError instead.
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(Schedulers.trampoline())
}
