/*
 * Configures a WebView for the SDK's screens: page loads toggle a progress bar supplied by the
 * subclass, and request filtering can limit loading to a fixed set of known hosts.
 * setWebViewClient and setWebChromeClient install DSWebViewClient and DSWebChromeClient with this
 * activity as their callbacks object. The two setup methods need to be called on each WebView
 * before loading for these overrides to take part. Content and file access settings come from
 * DSISharedPreferences when the client is set, so a later preference change does not affect a
 * WebView that is already set up.
 */
package com.dalvoza.androidsdk.ui.activities

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.ProgressBar
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.ui.fragments.WebViewFragment

abstract class DSWebActivity: DSIActivity(), WebViewClientCallbacks, WebChromeClientCallback {

    abstract fun retrieveProgressBar(): ProgressBar

    /**
     * Each preference read builds a new DSISharedPreferences on the WebView's context, and the
     * logged values are read again rather than reused from the settings just applied.
     */
    fun setWebViewClient(webView: WebView) {
        webView.webViewClient = DSWebViewClient(this)
        webView.settings.allowContentAccess =
            DSISharedPreferences(webView.context).isThirdPartyAllowContentAccess()
        DSMLog.d(
            javaClass.simpleName,
            "Third Party Content access: ${
                DSISharedPreferences(webView.context).isThirdPartyAllowContentAccess()
            }"
        )
        webView.settings.allowFileAccess = DSISharedPreferences(webView.context).isFileAccessEnable()
        // File-URL access follows the same preference as general file access, so both are turned
        // on or off together.
        webView.settings.allowFileAccessFromFileURLs = DSISharedPreferences(webView.context).isFileAccessEnable()
        DSMLog.d(
            javaClass.simpleName,
            "file access: ${
                DSISharedPreferences(webView.context).isFileAccessEnable()
            }"
        )
    }

    fun setWebChromeClient(webView: WebView) {
        webView.webChromeClient = DSWebChromeClient(this)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        retrieveProgressBar().visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView, url: String) {
        retrieveProgressBar().visibility = View.GONE
    }

    /**
     * Returns true (overriding the load) for URLs that contain the REST base URL.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // The test is a case-insensitive substring match anywhere in the URL, so a query parameter
        // that contains the REST base URL also counts as a match.
        return url.contains(DSMCore.getInstance().networkConfig.restBaseUrl, ignoreCase = true)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        val restBaseUrl: String = DSMCore.getInstance().networkConfig.restBaseUrl
        val accountServerBaseUrl: String = DSMCore.getInstance().networkConfig.accountServerBaseUrl
        // Filtering only applies when the view and its context exist and the third-party-URL
        // preference is set; in every other case null is returned and the WebView loads the
        // request itself.
        if (view != null && view.context != null &&
            DSISharedPreferences(view.context).isThirdPartyUrlsDisabled()
        ) {
            // Only hosts of the known DocuSign URLs may be loaded; a missing host is denied
            if (!(request?.url?.let { it ->
                    val host = it.host
                    // A null request or URL makes the let yield null, which fails the == true
                    // check and so is denied like an unknown host.
                    host != null && (WebViewFragment.hostMatches(restBaseUrl, host)
                    || WebViewFragment.hostMatches(accountServerBaseUrl, host)
                    || WebViewFragment.hostMatches(WebViewFragment.ONLINE_SIGNING_OLIVE_IMAGES_URL, host)
                    || WebViewFragment.hostMatches(WebViewFragment.ONLINE_SIGNING_ARYA_URL, host))
                } == true)
            ) {
                // The 403 response has empty MIME type and encoding and no headers or body, so the
                // page gets an empty error in place of the resource.
                return WebResourceResponse("", "", 403, "Web url access denied", null, null)
            }
        }
        return null
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        
    }

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        return true
    }

    override fun onReceivedLoginRequest(
        view: WebView?,
        realm: String?,
        account: String?,
        args: String?
    ) {}

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {}

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {}

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {}

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {}
}
