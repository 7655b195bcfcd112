/*
 * Runs a captive signing session on top of the online signing flow. getIntent packs the envelope,
 * client user, recipient and signing URL into extras. startSigning checks the matching recipient
 * before asking the view model for a signing URL, and each rejection goes through handleError,
 * which records telemetry, reports to the listener and closes the screen. A web file chooser
 * callback is stored through fileCallback and answered later in onActivityResult.
 */
package com.dalvoza.androidsdk.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import com.dalvoza.androidsdk.core.exceptions.DSMException
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.util.RecipientUtils
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSCaptiveSigningListener
import com.dalvoza.androidsdk.util.RecipientStatus

class CaptiveSigningActivity : OnlineSigningActivity() {

    /**
     * Both file fields are stored together by fileCallback; the Uri is only the fallback value,
     * used when the returned intent carries no data.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    private var fileUriCallBack: Uri? = null
    /**
     * Set by startSigning; postSigningFinished uses it to choose between deleting the cached
     * envelope and reporting success directly.
     */
    private var envelope: DSEnvelope? = null

    companion object {
        private val TAG: String = CaptiveSigningActivity::class.java.simpleName

        fun getIntent(
            context: Context,
            envelopeId: String?,
            clientUserId: String?,
            recipientId: String? = null, // Captive Signing needs this param additionally
            signingUrl: String? = null // Captive Signing needs this param additionally
        ): Intent {
            // A null envelope id is stored as an empty string, while the other extras may stay
            // null. Building the intent also sets the preference that turns off native components
            // in online signing.
            return Intent(context, CaptiveSigningActivity::class.java).apply {
                putExtra("EnvelopeId", envelopeId ?: "")
                putExtra("ClientUserId", clientUserId)
                putExtra("RecipientId", recipientId)
                putExtra("SigningURL", signingUrl)
                DSISharedPreferences(context).disableNativeComponentsInOnlineSigning = true
            }
        }
    }

    /**
     * Reads the listener from DSMDomain, so this getter is declared to throw DSMException.
     */
    override val signingListener: DSCaptiveSigningListener?
        @Throws(DSMException::class)
        get() = DSMDomain.getInstance().captiveSigningListener

    override fun startSigning(user: DSUser, envelope: DSEnvelope?, isFirstSigner: Boolean) {
        this.envelope = envelope
        if (!isFirstSigner) {
            DSMLog.e(TAG, "Not a first signer")
            handleError("Not a first signer")
            return
        }
        // The first recipient whose client user id equals recipientClientUserId is used; later
        // matches are ignored.
        val recipient = envelope?.recipients?.filter {
            it.clientUserId == recipientClientUserId
        }?.firstOrNull()
        // Since && binds tighter than ||, this rejects a missing recipient or one whose type is
        // neither in-person signer nor signer.
        if (recipient == null || recipient.type != DSRecipientType.IN_PERSON_SIGNER && recipient.type != DSRecipientType.SIGNER) {
            DSMLog.e(TAG, "Envelope has no captive signing recipients")
            handleError("Envelope has no captive signing recipients")
            return
        }
        // Only delivered, sent or created recipients may go on; any other status ends here with
        // its name in the error message.
        if (recipient.status != RecipientStatus.DELIVERED &&
            recipient.status != RecipientStatus.SENT &&
            recipient.status != RecipientStatus.CREATED
        ) {
            DSMLog.e(TAG, "Cannot Sign envelope with status ${recipient.status}")
            handleError("Cannot Sign envelope with status ${recipient.status}")
            return
        }
        // Only the first element of the returned pair decides the block.
        if (RecipientUtils.isSigningBlocked(recipient).first) {
            DSMLog.e(TAG, "Cannot Sign envelope for this recipient")
            handleError("Cannot Sign envelope for this recipient")
            return
        }
        onlineSigningListener?.onStart(envelopeId)
        viewModel.loadingTimeStart = System.currentTimeMillis()
        viewModel.fetchSigningUrl(user, envelopeId, recipient)
    }

    private fun handleError(message: String) {
        cacheSigningErrorTelemetryEvent(message)
        onlineSigningListener?.onError(envelopeId, DSSigningException(message))
        finish()
    }

    override fun postSigningFinished(envelopeId: String) {
        // With an envelope held, only the cached copy is deleted here; success is reported and the
        // screen finished only when no envelope was stored.
        envelope?.let {
            envelopeViewModel.deleteCachedEnvelope(it)
        } ?: run {
            cacheFinishSigningCeremonyTelemetryEvent(envelopeId, null)
            onlineSigningListener?.onSuccess(envelopeId)
            finish()
        }
    }

    fun fileCallback(fileCallback: ValueCallback<Array<Uri>>?, fileUriCallBack: Uri?) {
        this.fileCallback = fileCallback
        this.fileUriCallBack = fileUriCallBack
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // On success the intent's data is preferred, otherwise the stored Uri is sent, and if
        // neither exists the callback gets nothing. Any other result answers the callback with
        // null and goes on to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            // If we have data, we can assume that we are receiving the URI of
            // the image from the image selector.
            if (intent != null && intent.data != null) {
                val cameraData = intent.data as Uri
                fileCallback?.onReceiveValue(arrayOf(cameraData))
            } else {
                if (fileUriCallBack != null) {
                    fileCallback?.onReceiveValue(arrayOf(fileUriCallBack as Uri))
                }
            }
        } else {
            fileCallback?.onReceiveValue(null)
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    override val isCaptiveSigning: Boolean
        get() = true
}
