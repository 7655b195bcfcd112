package com.dalvoza.androidsdk.ui.fragments

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.ProgressBar

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.ui.activities.DSWebChromeClient
import com.dalvoza.androidsdk.ui.activities.DSWebViewClient
import com.dalvoza.androidsdk.ui.activities.WebChromeClientCallback
import com.dalvoza.androidsdk.ui.activities.WebViewClientCallbacks

/**
 * Base fragment displaying content on a WebView browser screen.
 */
abstract class WebViewFragment : DSIFragment(), WebViewClientCallbacks, WebChromeClientCallback {

    /**
     * This abstract function must be implemented in [WebViewFragment] sub classes
     * to set progressbar when [onPageStarted] and to disable progressbar when [onPageFinished].
     * @return [ProgressBar]
     */
    abstract fun retrieveProgressBar(): ProgressBar

    /**
     * Set [DSWebViewClient] to handle content in the WebView browser screen.
     *
     * @param webView Instance of [WebView], WebView object to set the client.
     */
    fun setWebViewClient(webView: WebView) {
        // Configure the client to use when opening URLs
        webView.webViewClient = DSWebViewClient(this)

        // Each setting below is read from shared preferences whenever a client is set.
        val settings = webView.settings

        // Enable or disable third party content access
        settings.allowContentAccess = DSISharedPreferences(webView.context).isThirdPartyAllowContentAccess()
        DSMLog.d(this::class.java.simpleName, "Third Party Content access: ${DSISharedPreferences(webView.context).isThirdPartyAllowContentAccess()}")

        // Enable or disable file access
        settings.allowFileAccess = DSISharedPreferences(webView.context).isFileAccessEnable()
        // File access from file URLs follows the same preference as general file access.
        settings.allowFileAccessFromFileURLs = DSISharedPreferences(webView.context).isFileAccessEnable()
        DSMLog.d(this::class.java.simpleName, "file access: ${DSISharedPreferences(webView.context).isFileAccessEnable()}")
    }

    /**
     * Set [DSWebChromeClient] to handle JS dialogs, favicons, titles, etc.
     *
     * @param webView Instance of [WebView], WebView object to set the client.
     */
    fun setWebChromeClient(webView: WebView) {
        webView.webChromeClient = DSWebChromeClient(this)
    }

    /**
     * Page load ended, hide progress bar.
     *
     * @param view Instance of [WebView].
     * @param url [String] url of page.
     */
    override fun onPageFinished(view: WebView, url: String) {
        retrieveProgressBar().visibility = View.GONE
    }

    /**
     * Instruct the host application should override the URL loading.
     *
     * @param view Instance of [WebView].
     * @param url [String] url of page.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // This is a case-insensitive substring test over the whole URL, so restBaseUrl may match
        // anywhere in it. A true result keeps the WebView from loading the URL itself.
        return url.contains(DSMCore.instance.networkConfig.restBaseUrl, true)
    }

    /**
     * Page load started, show progress bar.
     *
     * @param view Instance of [WebView].
     * @param url [String] url of page.
     * @param favicon [Bitmap] favicon of page.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        retrieveProgressBar().visibility = View.VISIBLE
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        val baseUrl = DSMCore.instance.networkConfig.restBaseUrl
        val accountServerBaseUrl = DSMCore.instance.networkConfig.accountServerBaseUrl
        // Filtering applies only when third-party URLs are disabled. A null view or context means
        // no filtering. Returning null lets the WebView load the request normally.
        if (view?.context?.let { DSISharedPreferences(it).isThirdPartyUrlsDisabled() } == true) {
            var allowAccess = false
            if (request != null) {
                // A null request or a URL without a host is denied.
                val urlHost = request.url?.host
                allowAccess = if (urlHost != null) {
                    // Hosts must match exactly, ignoring case, so subdomains are not covered. For
                    // example, "x.a.dalvoza.com" does not match ONLINE_SIGNING_ARYA_URL.
                    hostMatches(baseUrl, urlHost) ||
                            hostMatches(accountServerBaseUrl, urlHost) ||
                            hostMatches(ONLINE_SIGNING_OLIVE_IMAGES_URL, urlHost) ||
                            hostMatches(ONLINE_SIGNING_ARYA_URL, urlHost)
                } else {
                    false
                }
            }

            if (!allowAccess) {
                // A 403 with empty MIME type and encoding and no body is served instead of the
                // real resource.
                return WebResourceResponse("", "", 403, "Web url access denied", null, null)
            }
        }
        return null
    }

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        return true
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
    }

    companion object {
        const val ONLINE_SIGNING_ARYA_URL = "https://a.dalvoza.com/"
        const val ONLINE_SIGNING_OLIVE_IMAGES_URL = "https://docucdn-a.akamaihd.net/"

        /** Whether [host] is the host of [url]. */
        internal fun hostMatches(url: String, host: String): Boolean {
            // A string without a host (for example "foo/bar") parses to a null host and never
            // matches.
            return Uri.parse(url).host?.equals(host, true) == true
        }
    }
}
