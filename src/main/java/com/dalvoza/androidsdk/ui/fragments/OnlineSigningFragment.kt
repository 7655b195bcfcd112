/*
 * Hosts one recipient's signing session and turns what the page does into calls on the activity's
 * IOnlineSigningApiFragment. Two paths lead out of the page. Navigations to the signing return URL
 * are caught in shouldOverrideUrlLoading and mapped from their event parameter. Messages the page
 * posts through the JavaScript bridge arrive in onSigningApiEvent. The other direction goes
 * through the base class's callSigningApi and requestSigningApi, which serialize arguments with
 * Gson and run signingApi functions in the page. Readiness and decline state live in the view
 * model, so they survive a rotation, while the WebView itself is rebuilt from saved state.
 */
package com.dalvoza.androidsdk.ui.fragments

import android.annotation.SuppressLint
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.lifecycle.ViewModelProviders

import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.domain.models.SigningApiAdoptSignatureTabDetails
import com.dalvoza.androidsdk.domain.models.SigningApiConsumerDisclosure
import com.dalvoza.androidsdk.domain.models.SigningApiDeclineOptions
import com.dalvoza.androidsdk.domain.models.SigningApiDeclineRequest
import com.dalvoza.androidsdk.domain.models.SigningApiFinish
import com.dalvoza.androidsdk.domain.models.SigningApiSigningError
import com.dalvoza.androidsdk.domain.rest.service.SigningService
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.ui.R
import com.dalvoza.androidsdk.ui.activities.CaptiveSigningActivity
import com.dalvoza.androidsdk.ui.util.UIUtils
import com.dalvoza.androidsdk.ui.viewmodels.OnlineSigningFragmentViewModel
import com.dalvoza.androidsdk.ui.viewmodels.ViewModelFactory

/**
 * Shows the recipient's signing session in a WebView. The session ends when the page returns to
 * [SigningService.SIGNING_RETURN_URL]; its `event` parameter tells how.
 */
class OnlineSigningFragment : OnlineSigningApiFragment() {

    /**
     * Scoped to this fragment in onCreate; holds isSigningReady and canDecline as set by page
     * events.
     */
    private lateinit var viewModel: OnlineSigningFragmentViewModel
    /**
     * Null outside the time between onCreateView and onDestroyView; retrieveWebView then returns
     * null, so page calls are skipped.
     */
    private var webView: WebView? = null
    private lateinit var progressBar: ProgressBar

    val isSigningReady: Boolean
        get() = viewModel.isSigningReady

    /**
     * Read from shared preferences on each access; requireContext throws if the fragment is
     * detached.
     */
    val isDeclineToSignOnlineSigningOptionVisible: Boolean
        get() = DSISharedPreferences(requireContext()).isDeclineToSignOnlineSigningOptionVisible()

    fun canDecline(): Boolean = viewModel.canDecline

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(OnlineSigningFragmentViewModel::class.java)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.ds_online_signing_fragment, container, false)
        progressBar = root.findViewById(R.id.ds_online_signing_progress_bar)
        val webView: WebView = root.findViewById(R.id.ds_online_signing_web_view)
        this.webView = webView
        // The signing page needs JavaScript. DOM storage follows a stored preference.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = DSISharedPreferences(webView.context).isDomStorageEnabled()
        setWebViewClient(webView)
        setWebChromeClient(webView)
        // The bridge must be registered before loadUrl, since a JavaScript interface becomes
        // visible to the page only on the next page load.
        setSigningApiBridge(webView)

        val args = requireArguments()
        (activity as? IDSIFragment)?.let { host ->
            args.getString(PARAM_ENVELOPE_NAME)?.let { host.setTitle(it) }
            // The subtitle wraps the signer's name in the "now signing" format string; a missing
            // name leaves the subtitle unchanged.
            args.getString(PARAM_SIGNER_NAME)?.let {
                host.setSubTitle(getString(R.string.ds_signing_actionbar_now_signing, it))
            }
        }
        // The signing URL is loaded only on first creation; after a recreation the WebView's saved
        // history is restored instead of a fresh session being started. A missing URL loads
        // nothing.
        if (savedInstanceState == null) {
            args.getString(PARAM_SIGNING_URL)?.let { webView.loadUrl(it) }
        } else {
            webView.restoreState(savedInstanceState)
        }
        return root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the WebView's back/forward state into the same bundle that onCreateView restores
        // from.
        webView?.saveState(outState)
    }

    override fun onDestroyView() {
        // Destroyed and cleared here, because the view hierarchy is torn down while the fragment
        // and its pending callbacks may live on.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    override fun retrieveProgressBar(): ProgressBar = progressBar

    override fun retrieveWebView(): WebView? = webView

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Matched case-insensitively as a prefix. For example, a return URL ending in
        // "?event=cancel" becomes signingCanceled(), and true keeps the WebView from loading that
        // URL.
        if (url.startsWith(SigningService.SIGNING_RETURN_URL, true)) {
            onSigningReturn(Uri.parse(url).getQueryParameter("event"))
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    private fun onSigningReturn(event: String?) {
        // Without an activity implementing the callback interface, the return is dropped.
        val callback = signingApiCallback ?: return
        // Unknown events and a missing event go to the error path; a URL with no event parameter
        // produces "Signing session ended: null".
        when (event) {
            "signing_complete", "viewing_complete" -> callback.signingFinished()
            "cancel" -> callback.signingCanceled()
            "decline" -> callback.signingDeclined()
            "access_code_failed", "id_check_failed" -> callback.signingFailedAccessCode()
            else -> callback.finishSigningWithError("Signing session ended: $event")
        }
    }

    /**
     * Called on the main thread and only while the fragment is added, as the base class's
     * postMessage arranges. Event names not listed here are ignored.
     */
    override fun onSigningApiEvent(event: String, data: String?) {
        val callback = signingApiCallback ?: return
        when (event) {
            "ready" -> {
                viewModel.isSigningReady = true
                // The render end time for telemetry is taken when the page reports ready.
                callback.cacheSigningRenderTelemetryEvent(System.currentTimeMillis())
                callback.updateMenuOptions()
            }
            "canDeclineChanged" -> UIUtils.parseJsonResponse(data, Boolean::class.javaObjectType)?.let {
                viewModel.canDecline = it
                callback.signingCanDeclineChanged(it)
            }
            "consumerDisclosure" -> callback.signingConsumerDisclosureConsentRequested(
                this, UIUtils.parseJsonResponse(data, SigningApiConsumerDisclosure::class.java))
            "declineRequested" -> callback.signingDeclineRequested(
                UIUtils.parseJsonResponse(data, SigningApiDeclineOptions::class.java))
            "inPersonSignerEmailRequested" -> callback.signingInPersonSignerEmailRequested(this)
            "adoptSignatureOrInitials" -> callback.signingAdoptSignatureOrInitials(
                this, UIUtils.parseJsonResponse(data, SigningApiAdoptSignatureTabDetails::class.java))
            "signatureOrInitialsAdopted" -> callback.signingSignatureOrInitialsAdopted()
            "formFieldsFound" -> callback.signingFoundFormFields(this)
            "finish" -> if (UIUtils.parseJsonResponse(data, SigningApiFinish::class.java)?.finished == true) {
                // A finish payload that is missing, does not parse or has finished false does
                // nothing.
                callback.signingFinished()
            }
            "signingError" -> {
                val error = UIUtils.parseJsonResponse(data, SigningApiSigningError::class.java)
                if (error?.reload == true) {
                    callback.restartSigning(this)
                } else {
                    // The message falls back from errorMessage to title to the event name, so an
                    // unparseable payload reports "signingError".
                    callback.finishSigningWithError(error?.errorMessage ?: error?.title ?: event)
                }
            }
        }
    }

    fun getDeclineOptions(callback: OnlineSigningFragmentViewModel.SigningValueCallback<SigningApiDeclineOptions?>) {
        // The page's JSON result is parsed into SigningApiDeclineOptions and handed to the
        // callback from the WebView's result callback.
        requestSigningApi("getDeclineOptions", emptyList(), SigningApiDeclineOptions::class.java, callback)
    }

    fun getUiVersion(callback: OnlineSigningFragmentViewModel.SigningValueCallback<Int?>) {
        // The boxed Integer class is used because the result type must be nullable for a failed
        // parse.
        requestSigningApi("getUiVersion", emptyList(), Int::class.javaObjectType, callback)
    }

    fun acceptConsumerDisclosure() = callSigningApi("acceptConsumerDisclosure")

    /**
     * Arguments are written as JSON, so a null email becomes
     * signingApi.setInPersonSignerEmail(null).
     */
    fun setInPersonSignerEmail(email: String?) = callSigningApi("setInPersonSignerEmail", email)

    fun cancelAdoptSignatureOrInitials() = callSigningApi("cancelAdoptSignatureOrInitials")

    /**
     * Runs signingApi.adoptSignature("<id>") with the ID JSON-quoted by Gson.
     */
    fun adoptSignature(signatureImageId: String) = callSigningApi("adoptSignature", signatureImageId)

    fun adoptInitials(initialsImageId: String) = callSigningApi("adoptInitials", initialsImageId)

    fun adoptSignatureOrInitials(imageDataUri: String, canUseSigningApi: Boolean) =
        callSigningApi("adoptSignatureOrInitials", imageDataUri, canUseSigningApi)

    fun declineSigning(reason: String?, withdrawConsent: Boolean) =
        callSigningApi("decline", SigningApiDeclineRequest(reason, withdrawConsent))

    fun onBackPressed() {
        // Reports a cancel to the host directly; the page is not told.
        signingApiCallback?.signingCanceled()
    }

    fun genericConfirmationPositiveAction(tag: String?) {
        // Dialog tags other than these two are ignored.
        when (tag) {
            DIALOG_APPLY_FORM_FIELDS -> callSigningApi("applyFormFields", true)
            DIALOG_CORRECT_TRY_AGAIN -> signingApiCallback?.restartSigning(this)
        }
    }

    fun genericConfirmationNegativeAction(tag: String?) {
        // Answers the same form-fields question as the positive action, with false.
        if (tag == DIALOG_APPLY_FORM_FIELDS) callSigningApi("applyFormFields", false)
    }

    fun genericConfirmationNeutralAction(tag: String?) {}

    fun genericConfirmationBackPressed(tag: String?) {}

    /**
     * Files are picked only in captive signing, whose activity receives the picked file.
     */
    override fun onFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ) {
        // Files can be picked only when hosted by CaptiveSigningActivity and when the WebView
        // supplied chooser parameters; otherwise the chooser is answered at once with no file.
        val captiveSigningActivity = activity as? CaptiveSigningActivity
        if (captiveSigningActivity == null || fileChooserParams == null) {
            filePathCallback?.onReceiveValue(null)
            return
        }
        // The activity keeps the WebView's callback so it can answer it when the result for
        // REQUEST_SINGLE_IMAGE comes back.
        captiveSigningActivity.fileCallback(filePathCallback, null)
        captiveSigningActivity.startActivityForResult(fileChooserParams.createIntent(), UIUtils.REQUEST_SINGLE_IMAGE)
    }

    /**
     * Auto-login requests from the page are ignored.
     */
    override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {}

    override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        // HTTP authentication challenges are always refused; the page gets no credentials.
        handler?.cancel()
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Any certificate error cancels the load of that resource instead of continuing.
        handler?.cancel()
    }

    companion object {
        val TAG: String = OnlineSigningFragment::class.java.simpleName
        private const val DIALOG_APPLY_FORM_FIELDS = "DialogSigningApplyFormFields"
        private const val DIALOG_CORRECT_TRY_AGAIN = "DialogSigningErrorCorrectTryAgain"
        private const val PARAM_ENVELOPE_ID = "EnvelopeId"
        private const val PARAM_RECIPIENT_ID = "RecipientId"
        private const val PARAM_ENVELOPE_NAME = "EnvelopeName"
        private const val PARAM_SIGNER_NAME = "SignerName"
        private const val PARAM_RECIPIENT_TYPE = "RecipientType"
        private const val PARAM_SENDER_IS_SIGNER = "SenderIsSigner"
        private const val PARAM_SIGNING_URL = "SigningURL"
        private const val PARAM_CAPTIVE_SIGNING = "IsCaptiveSigning"
        private const val PARAM_BRAND_ID = "BrandId"

        /**
         * Only the envelope name, signer name and signing URL are read back in this class, in
         * onCreateView.
         */
        fun newInstance(
            envelopeId: String,
            recipientId: String?,
            envelopeName: String?,
            signerName: String?,
            recipientType: DSRecipientType?,
            senderIsSigner: Boolean,
            signingUrl: String?,
            isCaptiveSigning: Boolean,
            brandId: String?
        ): OnlineSigningFragment {
            val args = Bundle()
            args.putString(PARAM_ENVELOPE_ID, envelopeId)
            args.putString(PARAM_RECIPIENT_ID, recipientId)
            args.putString(PARAM_ENVELOPE_NAME, envelopeName)
            args.putString(PARAM_SIGNER_NAME, signerName)
            // The recipient type is stored as a Serializable; a null type is stored as null.
            args.putSerializable(PARAM_RECIPIENT_TYPE, recipientType)
            args.putBoolean(PARAM_SENDER_IS_SIGNER, senderIsSigner)
            args.putString(PARAM_SIGNING_URL, signingUrl)
            args.putBoolean(PARAM_CAPTIVE_SIGNING, isCaptiveSigning)
            args.putString(PARAM_BRAND_ID, brandId)
            val fragment = OnlineSigningFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
