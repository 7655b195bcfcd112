/*
 * Declares the WebView client hooks an implementer handles: page start and finish, URL overrides,
 * load errors, login, HTTP-auth and SSL challenges, and request interception.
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

/**
 * All the client callbacks used within the WebView
 */
internal interface WebViewClientCallbacks {
    fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?)

    /**
     * The Boolean result decides whether the URL load is taken over by the implementer.
     */
    fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean

    fun onPageFinished(view: WebView, url: String)

    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)

    fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    )

    /**
     * Two overloads cover both error forms: one takes an error code, description and failing URL,
     * the other takes the request and a WebResourceError.
     */
    fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String)

    fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError)

    fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?)

    /**
     * A null response means no replacement was supplied for the request.
     */
    fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse?
}
