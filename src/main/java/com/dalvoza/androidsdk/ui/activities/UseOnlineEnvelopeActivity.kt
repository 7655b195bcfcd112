/*
 * Shows the template envelope held in DSMDomain's onlineEnvelope. When the user sends, it creates
 * an envelope from the template through EnvelopeViewModel. It then hands the new envelope id to
 * the domain's onlineSignListener for online signing. Signing callbacks are relayed to
 * onlineUseTemplateListener, with each DSSigningException rewrapped as a DSTemplateException that
 * keeps only the message. Each terminal path clears onlineEnvelope and then finishes the activity.
 * In onCreate, the observer is registered before setEnvelope runs, so the create result arriving
 * after a send is always observed.
 */
package com.dalvoza.androidsdk.ui.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMException
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSOnlineSigningListener
import com.dalvoza.androidsdk.ui.livedata.ResourceStatus
import com.dalvoza.androidsdk.ui.viewmodels.EnvelopeViewModel
import com.dalvoza.androidsdk.ui.viewmodels.ViewModelFactory

class UseOnlineEnvelopeActivity : UseEnvelopeActivity() {

    private lateinit var envelopeViewModel: EnvelopeViewModel
    /**
     * Set when send is tapped and read later in the SUCCESS observer for the button-tap telemetry
     * event; a null value is sent as an empty string.
     */
    private var buttonText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No template id has been read yet at this point, so the listener receives null as the
        // template id.
        if (intent == null) {
            DSMLog.e(TAG, "No envelope Id on the intent")
            onlineUseTemplateListener?.onError(null, DSTemplateException("No envelope Id on the intent"))
            DSMDomain.getInstance().onlineEnvelope = null
            finish()
            return
        }

        templateId = intent.getStringExtra(PARAM_TEMPLATE_ID)
        // The view model must exist before initLiveDataObservers subscribes to its LiveData.
        envelopeViewModel = ViewModelProviders.of(this, ViewModelFactory()).get(EnvelopeViewModel::class.java)
        initLiveDataObservers()
        setEnvelope()
    }

    /**
     * Recipients are checked without looking for duplicates and without showing errors to the
     * user.
     */
    public override fun verifyRecipients(): Boolean = verifyRecipients(
        checkDuplicates = false,
        showErrors = false
    )

    @Throws(DSMException::class)
    override fun setEnvelope() {
        viewModel.envelope = DSMDomain.getInstance().onlineEnvelope

        // Only a non-null envelope with at least one recipient is displayed; a null envelope, null
        // recipients or an empty list fall through to the error path below.
        if (viewModel.envelope?.recipients?.isNotEmpty() == true) {
            displayEnvelopeData(viewModel.envelope!!)
            return
        }

        DSMLog.e(TAG, "No template recipients found")
        onlineUseTemplateListener?.onError(templateId, DSTemplateException("No template recipients found"))

        // Clearing the shared envelope keeps a later launch from picking up this one.
        DSMDomain.getInstance().onlineEnvelope = null
        finish()
    }

    // Observes the result of creating an envelope from the template and starts online signing on success.
    private fun initLiveDataObservers() {
        // The observer is bound to this activity's lifecycle, so it only receives results while
        // the activity is active.
        envelopeViewModel.createEnvelopeFromTemplateLiveDataWrapper.observe(this, {
            it.run {
                when (status) {
                    ResourceStatus.ERROR -> {
                        toggleBusy(false)
                        onlineUseTemplateListener?.onError(templateId, DSTemplateException(exception?.message))
                        DSMDomain.getInstance().onlineEnvelope = null
                        finish()
                    }
                    ResourceStatus.SUCCESS -> {
                        // If the result has no data or no envelopeId, the SUCCESS branch does
                        // nothing further.
                        it.data?.envelopeId?.let { envelopeId ->
                            var signingStarted = false
                            DSMCore.instance.telemetryDelegate.cacheButtonTapEvent(
                                envelopeId = envelopeId,
                                event = null,
                                functionName = UseOnlineEnvelopeActivity::class.java.simpleName,
                                buttonText = buttonText ?: ""
                            )

                            // Skipped entirely when no onlineSignListener is set on the domain.
                            DSMDomain.getInstance().onlineSignListener?.handleSignOnline(
                                applicationContext = this@UseOnlineEnvelopeActivity,
                                envelopeId = envelopeId,
                                signingListener = object : DSOnlineSigningListener {

                                    override fun onStart(envelopeId: String) {
                                        signingStarted = true
                                        onlineUseTemplateListener?.onStart(envelopeId)
                                    }

                                    override fun onRecipientSigningSuccess(envelopeId: String, recipientId: String) {
                                        onlineUseTemplateListener?.onRecipientSigningSuccess(envelopeId, recipientId)
                                    }

                                    override fun onRecipientSigningError(
                                        envelopeId: String,
                                        recipientId: String,
                                        exception: DSSigningException
                                    ) {
                                        // Only the message of the signing exception is carried
                                        // over into the template exception.
                                        onlineUseTemplateListener?.onRecipientSigningError(
                                            envelopeId,
                                            recipientId,
                                            DSTemplateException(exception.message)
                                        )
                                    }

                                    override fun onSuccess(envelopeId: String) {
                                        toggleBusy(false)
                                        onlineUseTemplateListener?.onComplete(
                                            envelopeId,
                                            !signingStarted
                                        )
                                        DSMDomain.getInstance().onlineEnvelope = null
                                        finish()
                                    }

                                    override fun onCancel(envelopeId: String, recipientId: String) {
                                        toggleBusy(false)
                                        onlineUseTemplateListener?.onCancel(envelopeId, recipientId)
                                        DSMDomain.getInstance().onlineEnvelope = null
                                        finish()
                                    }

                                    // This templateId is the callback's parameter and shadows the
                                    // activity's templateId field.
                                    override fun onError(
                                        templateId: String?,
                                        exception: DSSigningException
                                    ) {
                                        toggleBusy(false)
                                        onlineUseTemplateListener?.onError(
                                            templateId,
                                            DSTemplateException(exception.message)
                                        )
                                        DSMDomain.getInstance().onlineEnvelope = null
                                        finish()
                                    }
                                }
                            )
                        }
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun createEnvelopeAndLaunchOnlineSigning(buttonText: String) {
        // Busy stays on until the observer's ERROR branch or a signing callback (onSuccess,
        // onCancel or onError) turns it off.
        toggleBusy(true)
        this.buttonText = buttonText
        // The trimmed subject and message are written into the envelope before it is sent for
        // creation, so edits made on screen are included.
        viewModel.envelope?.emailSubject = subjectEditText.text.toString().trim()
        viewModel.envelope?.emailBlurb = messageEditText.text.toString().trim()
        // Requires both a template id from the intent and an envelope set by setEnvelope; either
        // being null throws here. The result arrives through
        // createEnvelopeFromTemplateLiveDataWrapper.
        envelopeViewModel.createEnvelopeFromTemplate(
            templateId!!,
            viewModel.envelope!!
        )
    }

    override fun onSendButtonClick(buttonText: String) {
        // Screen telemetry is cached with isTemplateScreen false before envelope creation starts.
        cacheTemplateScreenTelemetry(isTemplateScreen = false)
        createEnvelopeAndLaunchOnlineSigning(buttonText)
    }

    companion object {
        private val TAG: String = UseOnlineEnvelopeActivity::class.java.simpleName

        /**
         * Get a parameterized intent to launch this activity.
         */
        fun getIntent(context: Context, templateId: String): Intent =
            Intent(context, UseOnlineEnvelopeActivity::class.java).apply {
                // onCreate reads the template id back from this key.
                putExtra(PARAM_TEMPLATE_ID, templateId)
            }
    }
}
