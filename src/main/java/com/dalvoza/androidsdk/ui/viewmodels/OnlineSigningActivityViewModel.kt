/*
 * Fetches an online signing URL for one envelope recipient and publishes loading, success or error
 * through a LiveData wrapper, and keeps local copies of the current signer and envelope in step
 * with signing results. fetchSigningUrl stores the signer, emits loading, then runs the
 * SigningService request on an IO thread and handles its result on the main thread. The overridden
 * setLiveDataWrapperValue posts each wrapper to onlineSigningLiveDataWrapper. The status and email
 * update methods only change data once currentSigner and envelope have been set.
 */
package com.dalvoza.androidsdk.ui.viewmodels

import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.rest.service.SigningService
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipient
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.ui.livedata.LiveDataWrapper
import com.dalvoza.androidsdk.util.RecipientStatus
import com.dalvoza.esign.model.ViewUrl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OnlineSigningActivityViewModel : BaseViewModel<String, DSSigningException>() {

    /**
     * Contains the wrapped signing url and error if occurs
     */
    val onlineSigningLiveDataWrapper by lazy {
        // Created on first access, so every observer and every setter share this one LiveData
        // instance.
        initOnlineSigningLiveDataWrapper()
    }

    private fun initOnlineSigningLiveDataWrapper(): MutableLiveData<LiveDataWrapper<String, DSSigningException>> =
        MutableLiveData()

    @VisibleForTesting
    internal val signingService = SigningService()
    var currentSigner: DSEnvelopeRecipient? = null
    var envelope: DSEnvelope? = null
    var loadingTimeStart: Long? = null
    var isCaptiveSigning = false
    var canDecline = false

    /**
     * Gets the signing url of the recipient
     * @param user the user requesting the signing url
     * @param envelopeId the id of the envelope
     * @param signer the recipient to sign the envelope
     */
    internal fun fetchSigningUrl(
        user: DSUser,
        envelopeId: String,
        signer: DSEnvelopeRecipient
    ) {
        // Stored before the request so later status and email updates still target this signer,
        // even if the request fails.
        currentSigner = signer
        // Loading is published before subscribing, so observers see it before any success or
        // error.
        setLiveDataWrapperLoading()
        val disposable =
            signingService.getOnlineSigningUrl(user, envelopeId, signer, isCaptiveSigning)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { viewUrl: ViewUrl ->
                        if (TextUtils.isEmpty(viewUrl.url)) {
                            setLiveDataWrapperException(DSSigningException(ERROR_ONLINESIGNING_URL_NULL))
                        } else {
                            setLiveDataWrapperSuccessValue(viewUrl.url)
                        }
                    }
                ) { throwable: Throwable ->
                    DSMLog.e(
                        TAG,
                        "Error in getSigningUrl: ${throwable.message}"
                    )
                    // Any failure is rewrapped as DSSigningException carrying only the throwable's
                    // message, which can be null.
                    setLiveDataWrapperException(DSSigningException(throwable.message))
                }
        // Kept in the composite so this subscription can be disposed together with the view
        // model's others.
        addDisposableToCompositeDisposable(disposable)
    }

    override fun setLiveDataWrapperValue(liveDataWrapper: LiveDataWrapper<String, DSSigningException>) {
        // setValue must run on the main thread, which observeOn(mainThread) in fetchSigningUrl
        // provides for request results.
        onlineSigningLiveDataWrapper.setValue(liveDataWrapper)
    }

    fun updateEnvelopeWithCurrentSignerStatus() {
        // Only a COMPLETED signer is copied into the envelope. Any other status, a null signer or
        // a null envelope leaves the envelope unchanged.
        if (currentSigner?.status == RecipientStatus.COMPLETED) {
            envelope?.recipients?.let { recipients ->
                recipients.forEach { recipient ->
                    if (recipient.recipientId == currentSigner?.recipientId) {
                        recipient.status = RecipientStatus.COMPLETED
                    }
                }
            }
        }
    }

    fun updateCurrentSignerEmail(recipient: DSRecipient) {
        if (currentSigner?.recipientId == recipient.recipientId) {
            currentSigner?.apply {
                email = recipient.email
            }
        }
        // The envelope's recipients are updated whether or not currentSigner matched the id.
        if (envelope != null) {
            envelope?.recipients?.let { recipients ->
                recipients.forEach { rec ->
                    if (rec.recipientId == recipient.recipientId) {
                        rec.email = recipient.email
                    }
                }
            }
        }
    }

    companion object {
        private val TAG = OnlineSigningActivityViewModel::class.java.simpleName
        const val ERROR_ONLINESIGNING_ENVELOPEVIEWS_NULL = "EnvelopeViews is null"
        const val ERROR_ONLINESIGNING_URL_NULL = "Online Signing Url is null"
    }
}
