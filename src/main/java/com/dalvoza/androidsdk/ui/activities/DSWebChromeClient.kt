/*
 * Adapts WebChromeClient events to a WebChromeClientCallback. Progress, window creation and file
 * chooser requests are passed on to the callback. Before-unload prompts are confirmed here without
 * showing any dialog.
 */
package com.dalvoza.androidsdk.ui.activities

import android.net.Uri
import android.os.Message
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

internal class DSWebChromeClient(
        private val webChromeClientCallback: WebChromeClientCallback
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        webChromeClientCallback.onProgressChanged(view, newProgress)
    }

    override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message
    ): Boolean {
        return webChromeClientCallback.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }

    override fun onJsBeforeUnload(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Allow navigation
        result?.confirm()
        // Returning true tells the WebView the prompt was handled, so it shows no default dialog
        // and uses the confirm above.
        return true
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        webChromeClientCallback.onFileChooser(webView, filePathCallback, fileChooserParams)
        // Returning true tells the WebView the app owns filePathCallback, so the callback is
        // expected to deliver a result through it.
        return true
    }
}
