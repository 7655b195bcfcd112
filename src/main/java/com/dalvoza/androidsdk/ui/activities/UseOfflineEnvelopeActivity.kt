/*
 * Turns a template-based envelope into a locally cached one, then either opens offline signing or
 * just updates it. onCreate checks the intent extras, and setEnvelope has the inherited viewModel
 * load the envelope and its recipients. A send tap copies the subject, message and recipients into
 * that envelope and passes it to envelopeViewModel for caching. The result arrives on
 * cacheEnvelopeLiveDataWrapper. Success logs a telemetry event and branches on whether the
 * signed-in user has recipients to sign now; an error logs a failure event and reports to the
 * listeners.
 */
package com.dalvoza.androidsdk.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMException
import com.dalvoza.androidsdk.core.telemetry.models.Status
import com.dalvoza.androidsdk.core.telemetry.models.TelemetryEventCategory
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.models.TelemetryRecipient
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.domain.util.EnvelopeUtils
import com.dalvoza.androidsdk.domain.util.RecipientSection
import com.dalvoza.androidsdk.domain.util.RecipientUtils
import com.dalvoza.androidsdk.dsmodels.DSDocumentInsertAtPosition
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.exceptions.DocuSignNotInitializedException
import com.dalvoza.androidsdk.ui.livedata.ResourceStatus
import com.dalvoza.androidsdk.ui.viewmodels.EnvelopeViewModel
import com.dalvoza.androidsdk.ui.viewmodels.ViewModelFactory

import java.net.URI
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class UseOfflineEnvelopeActivity : UseEnvelopeActivity() {

    companion object {

        private val TAG = UseOfflineEnvelopeActivity::class.java.simpleName

        /**
         * Stores only whether an inserted PDF exists, never its URI. The position is lowercased
         * with Locale.ENGLISH so the telemetry value does not depend on the device locale; a null
         * position stores a null extra.
         */
        internal fun getIntent(context: Context, envelopeId: String, templateId: String?, insertedPdfLocal: URI?, insertedPdfLocation: DSDocumentInsertAtPosition?): Intent {
            val intent = Intent(context, UseOfflineEnvelopeActivity::class.java)
            intent.putExtra(UseEnvelopeActivity.PARAM_ENVELOPE_ID, envelopeId)
            intent.putExtra(UseEnvelopeActivity.PARAM_TEMPLATE_ID, templateId)
            intent.putExtra(UseEnvelopeActivity.PARAM_INSERTED_PDF, insertedPdfLocal != null)
            intent.putExtra(UseEnvelopeActivity.PARAM_INSERTED_PDF_LOCATION, insertedPdfLocation?.toString()?.lowercase(Locale.ENGLISH))
            return intent
        }
    }

    private lateinit var envelopeViewModel: EnvelopeViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing envelope id is reported only to offlineUseTemplateListener, and the activity
        // finishes before any view model is created.
        if (intent == null || !intent.hasExtra(PARAM_ENVELOPE_ID)) {
            DSMLog.e(TAG, "No envelope Id on the intent")
            offlineUseTemplateListener?.onError(DSTemplateException("No envelope Id on the intent"))
            finish()
            return
        }

        // getIntent always puts this key, even when templateId is null, so this check fails only
        // for intents built some other way.
        if (!intent.hasExtra(PARAM_TEMPLATE_ID)) {
            DSMLog.e(TAG, "No template Id on the intent")
            offlineUseTemplateListener?.onError(DSTemplateException("No template Id on the intent"))
            finish()
            return
        }

        envelopeId = intent.getStringExtra(PARAM_ENVELOPE_ID)
        templateId = intent.getStringExtra(PARAM_TEMPLATE_ID)

        // Must be created before initLiveDataObservers, which observes this instance, and before
        // setEnvelope starts any loading.
        envelopeViewModel = ViewModelProviders.of(this, ViewModelFactory()).get(EnvelopeViewModel::class.java)
        initLiveDataObservers()
        setEnvelope()
    }

    override fun setEnvelope() {
        // If recipients are already loaded, nothing is reloaded and no extra observer is added.
        if (viewModel.envelopeRecipients.isNullOrEmpty()) {
            addLiveDataObserver()
            envelopeId?.run {
                viewModel.getEnvelope(this, true)
            }
        }
    }

    private fun initLiveDataObservers() {
        envelopeViewModel.cacheEnvelopeLiveDataWrapper.observe(this, Observer { resource ->
            when (resource.status) {
                ResourceStatus.SUCCESS -> {
                    progressBar.visibility = View.GONE
                    // An absent id becomes an empty string, which is still passed on to update or
                    // signing.
                    val envelopeId = resource.data ?: ""
                    // Takes the CURRENT section of the recipients sorted for the authenticated
                    // user; if that section is missing, an empty list is used, which leads to the
                    // update path.
                    val currentRecipients = RecipientUtils.getSortedRecipientsForUser(
                            AuthUtils.getAuthUser().user, viewModel.envelopeRecipients, null, true)[RecipientSection.CURRENT] as ArrayList<DSEnvelopeRecipient>? ?: ArrayList()

                    DSMLog.d(TAG, "Envelope created for offline signing with id: $envelopeId")

                    // Both values come back from the extras written by getIntent, so they describe
                    // the launch request, not the cached envelope.
                    val isPdfFromPhoto = intent?.getBooleanExtra(UseEnvelopeActivity.PARAM_INSERTED_PDF, false) ?: false
                    val insertedPdfPosition = intent?.getStringExtra(UseEnvelopeActivity.PARAM_INSERTED_PDF_LOCATION)
                    val info: HashMap<String, String> = HashMap()
                    info["success"] = Status.YES.state
                    info["envelopeID"] = envelopeId
                    info["created_from_template"] = Status.YES.state
                    info["insertedPDFToTemplate"] = if (isPdfFromPhoto) Status.YES.state else Status.NO.state
                    if (insertedPdfPosition != null) {
                        info["insertedPDFLocation"] = insertedPdfPosition
                    }
                    val routingOrderArrayList: ArrayList<TelemetryRecipient> = ArrayList()
                    // Builds one TelemetryRecipient for each loaded recipient; the list is
                    // serialized to JSON for the event below.
                    viewModel.envelopeRecipients.forEach { dsEnvelopeRecipient ->
                        routingOrderArrayList.add(TelemetryRecipient(dsEnvelopeRecipient.recipientId.toString(), dsEnvelopeRecipient.type, dsEnvelopeRecipient.routingOrder, dsEnvelopeRecipient.roleName))
                    }

                    // Nobody for the current user to sign: just update, otherwise start offline signing
                    if (currentRecipients.isEmpty()) {
                        updateEnvelope(envelopeId)
                    } else {
                        openOfflineSigning(envelopeId)
                    }

                    // This is filled after the branch above. If updateEnvelope or
                    // openOfflineSigning throws, the creation event below is never cached.
                    info["envelope_sign"] = if (currentRecipients.isEmpty()) "No" else "Yes"
                    info["recipients_routing_order"] = DSMUtils.gson.toJson(routingOrderArrayList).toString()
                    info["display_template_recip_screen_setting"] = if (!DSISharedPreferences(this@UseOfflineEnvelopeActivity).displayTemplateRecipientsScreen) "No" else "Yes"
                    DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(TelemetryEventCategory.ENVELOPE_CREATION.category, TelemetryEventCategory.ENVELOPE_CREATION.event, info)
                }
                ResourceStatus.ERROR -> {
                    progressBar.visibility = View.GONE
                    val isPdfFromPhoto = intent?.getBooleanExtra(UseEnvelopeActivity.PARAM_INSERTED_PDF, false) ?: false
                    val insertedPdfPosition = intent?.getStringExtra(UseEnvelopeActivity.PARAM_INSERTED_PDF_LOCATION)
                    val info: HashMap<String, String> = HashMap()
                    info["success"] = Status.NO.state
                    // Uses the activity's envelope id from the intent rather than resource data,
                    // and adds it only when it is non-null.
                    envelopeId?.run { info["envelopeID"] = this }
                    info["created_from_template"] = Status.YES.state
                    // The message is stored as error_reason only when it is non-null; otherwise
                    // the key is left out.
                    val reason = (resource.exception as DSEnvelopeException?)?.message
                    if (reason != null) {
                        info["error_reason"] = reason
                    }

                    info["insertedPDFToTemplate"] = if (isPdfFromPhoto) Status.YES.state else Status.NO.state
                    if (insertedPdfPosition != null) {
                        info["insertedPDFLocation"] = insertedPdfPosition
                    }

                    DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(TelemetryEventCategory.ENVELOPE_CREATION.category, TelemetryEventCategory.ENVELOPE_CREATION.event, info)
                    // Both listeners get the same message, each only if it is set; the activity is
                    // not finished here.
                    offlineUseTemplateListener?.onError(DSTemplateException((resource.exception as DSEnvelopeException?)?.message))
                    offlineUseTemplateWithPhotoListener?.onError(DSTemplateException((resource.exception as DSEnvelopeException?)?.message))
                }
                else -> {
                }
            }
        })
    }

    /**
     * Records the tap before caching, so the tap is logged even when recipient checks later stop
     * the caching.
     */
    override fun onSendButtonClick(buttonText: String) {
        DSMCore.getInstance().telemetryDelegate.cacheButtonTapEvent(envelopeId, null, UseOfflineEnvelopeActivity::class.java.simpleName, buttonText)
        cacheEnvelope()
    }

    override fun verifyRecipients(): Boolean {
        return verifyRecipients(true, false)
    }

    /**
     * The spinner shows here and is hidden by the observer on success or error, or below when
     * verification fails.
     */
    private fun cacheEnvelope() {
        progressBar.visibility = View.VISIBLE
        // Subject and message are trimmed and written into the envelope before verification, so
        // they stay on it even if verification fails.
        viewModel.envelope?.emailSubject = subjectEditText.text.toString().trim()
        viewModel.envelope?.emailBlurb = messageEditText.text.toString().trim()
        viewModel.envelope?.recipients = viewModel.envelopeRecipients

        // Only a verified envelope is sent for caching, and template-screen telemetry is recorded
        // just before that.
        if (verifyRecipients(true)) {
            cacheTemplateScreenTelemetry(true)
            viewModel.envelope?.run {
                envelopeViewModel.cacheEnvelope(this)
            }
        } else {
            progressBar.visibility = View.GONE
        }
    }

    @Throws(DSMException::class, DocuSignNotInitializedException::class)
    private fun updateEnvelope(envelopeId: String) {
        DSMLog.d(TAG, "Updating the envelope")
        // The domain listener, if set, gets the template id and both listeners before
        // EnvelopeUtils performs the update.
        DSMDomain.getInstance().useOfflineEnvelopeListener?.handleOfflineListener(templateId, offlineUseTemplateListener, offlineUseTemplateWithPhotoListener)
        EnvelopeUtils.updateEnvelope(this, envelopeId, TAG)
    }

    @Throws(DSMException::class, DocuSignNotInitializedException::class)
    private fun openOfflineSigning(envelopeId: String) {
        // Signing is fully handed to the domain listener; if none is registered, nothing happens
        // after caching.
        DSMDomain.getInstance().useOfflineEnvelopeListener?.handleSignOffline(this, envelopeId, templateId, offlineUseTemplateListener, offlineUseTemplateWithPhotoListener)
    }
}
