package com.dalvoza.androidsdk.ui.fragments

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.models.SigningApiAdoptSignatureTabDetails
import com.dalvoza.androidsdk.domain.models.SigningApiConsumerDisclosure
import com.dalvoza.androidsdk.domain.models.SigningApiDeclineOptions
import com.dalvoza.androidsdk.ui.util.UIUtils
import com.dalvoza.androidsdk.ui.viewmodels.OnlineSigningFragmentViewModel

/**
 * Base of the signing screen: talks with the signing page's JavaScript signing API. The page posts
 * its events to [postMessage] (the `DSSigningApiBridge` object); the app calls the page's
 * `signingApi` object through [callSigningApi].
 */
abstract class OnlineSigningApiFragment : WebViewFragment() {

    /**
     * The signing events that the host activity handles.
     */
    interface IOnlineSigningApiFragment : DSIFragment.IDSIFragment {
        fun signingFinished()
        fun signingCanceled()
        fun signingDeclined()
        fun signingFailedAccessCode()
        fun signingCanDeclineChanged(canDecline: Boolean)
        fun signingConsumerDisclosureConsentRequested(onlineSigningFragment: OnlineSigningFragment, disclosure: SigningApiConsumerDisclosure?)
        fun signingDeclineRequested(declineOptions: SigningApiDeclineOptions?)
        fun signingInPersonSignerEmailRequested(onlineSigningFragment: OnlineSigningFragment)
        fun restartSigning(onlineSigningFragment: OnlineSigningFragment)
        fun signingAdoptSignatureOrInitials(signingFragment: OnlineSigningFragment, details: SigningApiAdoptSignatureTabDetails?)
        fun signingSignatureOrInitialsAdopted()
        fun signingFoundFormFields(signingFragment: OnlineSigningFragment)
        fun finishSigningWithError(error: String)
        fun updateMenuOptions()
        fun cacheSigningRenderTelemetryEvent(endTime: Long)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    protected val signingApiCallback: IOnlineSigningApiFragment?
        get() = activity as? IOnlineSigningApiFragment

    abstract fun retrieveWebView(): WebView?

    /**
     * Handles an event that the signing page posted, on the main thread.
     */
    abstract fun onSigningApiEvent(event: String, data: String?)

    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    fun setSigningApiBridge(webView: WebView) {
        webView.addJavascriptInterface(this, SIGNING_API_BRIDGE)
    }

    @JavascriptInterface
    fun postMessage(event: String, data: String?) {
        DSMLog.d(TAG, "Signing API event: $event")
        mainHandler.post { if (isAdded) onSigningApiEvent(event, data) }
    }

    /**
     * Calls `signingApi.<function>(args)` on the signing page.
     */
    fun callSigningApi(function: String, vararg args: Any?) {
        requestSigningApi<Any>(function, args.toList(), null, null)
    }

    /**
     * Calls `signingApi.<function>(args)` on the signing page; its JSON result, parsed as [resultClass],
     * goes to [callback].
     */
    fun <T> requestSigningApi(
        function: String,
        args: List<Any?>,
        resultClass: Class<T>?,
        callback: OnlineSigningFragmentViewModel.SigningValueCallback<T?>?
    ) {
        val gson = DSMUtils.gson
        val script = "$SIGNING_API.$function(${args.joinToString(",") { gson.toJson(it) }})"
        retrieveWebView()?.evaluateJavascript(script) { result ->
            if (callback != null && resultClass != null) {
                callback.onReceiveValue(UIUtils.parseJsonResponse(gson, result, resultClass))
            }
        }
    }

    companion object {
        private val TAG = OnlineSigningApiFragment::class.java.simpleName
        const val SIGNING_API = "signingApi"
        const val SIGNING_API_BRIDGE = "DSSigningApiBridge"
    }
}
