package com.dalvoza.androidsdk.ui.activities

import android.net.Uri
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * All the chrome client callbacks used within the WebView
 */
internal interface WebChromeClientCallback {
    /**
     * Notify the host application of a change in the WebView progress
     */
    fun onProgressChanged(view: WebView, newProgress: Int)

    /**
     * Tell the client to open a file chooser.
     */
    fun onFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    )

    /**
     * Notify the host application that a page wants to open a new window.
     */
    fun onCreateWindow(
        webView: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean
}
