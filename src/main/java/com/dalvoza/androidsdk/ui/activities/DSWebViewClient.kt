/*
 * Forwards each WebViewClient callback it overrides to the WebViewClientCallbacks given at
 * construction. It keeps no state and returns the callbacks' answers unchanged. The owner of the
 * web view therefore decides URL handling, errors, authentication and request interception.
 */
package com.dalvoza.androidsdk.ui.activities

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

internal class DSWebViewClient(
        private val webViewClientCallbacks: WebViewClientCallbacks
) : WebViewClient() {

    override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
        webViewClientCallbacks.onReceivedLoginRequest(view, realm, account, args)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return webViewClientCallbacks.shouldOverrideUrlLoading(view, url)
    }

    /**
     * Turns the request into its URL string, so both shouldOverrideUrlLoading forms reach the same
     * callback method. Other request details, such as headers, are not passed on.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return webViewClientCallbacks.shouldOverrideUrlLoading(view, request.url.toString())
    }

    override fun onPageFinished(view: WebView, url: String) {
        webViewClientCallbacks.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        webViewClientCallbacks.onPageStarted(view, url, favicon)
    }

    override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        webViewClientCallbacks.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    /**
     * The older error form goes to its own callback method, separate from the request-based one
     * below.
     */
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        webViewClientCallbacks.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        webViewClientCallbacks.onReceivedError(view, request, error)
    }

    /**
     * The handler is passed on as is, so whether the load proceeds or is cancelled rests with the
     * callback.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        webViewClientCallbacks.onReceivedSslError(view, handler, error)
    }

    /**
     * If the callback returns null, the web view loads the request itself, as WebViewClient
     * defines.
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return webViewClientCallbacks.shouldInterceptRequest(view, request)
    }
}
