/*
 * Runs the interactive OAuth login in a WebView and reports the outcome to the authentication
 * listener registered on DSMDomain. onCreate first subscribes to the view model's user-info
 * LiveData, then loads the authorize URL. When the WebView is sent to the redirect URI,
 * shouldOverrideUrlLoading takes the code from it and calls fetchAuthToken. The result then
 * arrives through that subscription. A "logged in with different account" error opens a
 * confirmation dialog instead of finishing. The dialog's buttons come back through the
 * IGenericConfirmationDialogInterface methods, which either clear cached data or report the error
 * and close.
 */
package com.dalvoza.androidsdk.ui.activities

import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dalvoza.androidsdk.R
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.ui.fragments.GenericConfirmationDialogFragment
import com.dalvoza.androidsdk.ui.livedata.ResourceStatus
import com.dalvoza.androidsdk.ui.viewmodels.LoginActivityViewModel
import com.dalvoza.androidsdk.ui.viewmodels.ViewModelFactory

/**
 * The interactive login screen: opens the account server's authorize page and hands the code from the
 * redirect to [LoginActivityViewModel.fetchAuthToken]; the result goes to DSMDomain's authenticationListener.
 * When another account is logged in, the user confirms that its cached data will be cleared.
 */
internal class LoginActivity : DSWebActivity(), GenericConfirmationDialogFragment.IGenericConfirmationDialogInterface {

    /**
     * Created in onCreate from the factory and kept across configuration changes, so isDialogShown
     * and any running token fetch survive a rotation.
     */
    private lateinit var viewModel: LoginActivityViewModel
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ds_login_activity)
        progressBar = findViewById(R.id.ds_login_progress_bar)
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(LoginActivityViewModel::class.java)
        // LiveData hands its last value to a new observer, so after a rotation the last result is
        // delivered again; isDialogShown keeps that from opening a second dialog.
        viewModel.userInfoLiveDataWrapper.observe(this, Observer { resource ->
            val listener = DSMDomain.getInstance().authenticationListener
            // Any other status returns without finishing, so only a success or a non-switch error
            // closes the screen.
            when (resource.status) {
                ResourceStatus.SUCCESS -> resource.data?.let { listener?.onSuccess(it) }
                ResourceStatus.ERROR -> if (resource.exception?.message ==
                    LoginActivityViewModel.ERROR_AUTHENTICATION_LOGGED_IN_WITH_DIFFERENT_ACCOUNT
                ) {
                    // Logged in to another account: ask before its cached data is cleared
                    if (!viewModel.isDialogShown) displayConfirmDialog()
                    // Returns before finish() so the activity stays open while the dialog waits
                    // for an answer.
                    return@Observer
                } else {
                    // When the error carries no exception, a generic "Login failed" exception is
                    // reported instead, so the listener always gets a non-null error.
                    listener?.onError(resource.exception ?: DSAuthenticationException("Login failed"))
                }
                else -> return@Observer
            }
            // Reached only after SUCCESS or an ordinary error; each of those is reported to the
            // listener once before closing.
            finish()
        })

        val core = DSMCore.getInstance()
        val webView = findViewById<WebView>(R.id.ds_login_web_view)
        webView.settings.javaScriptEnabled = true
        setWebViewClient(webView)
        setWebChromeClient(webView)
        // appendEncodedPath adds "oauth/auth" to the base URL's path without re-encoding it; the
        // query asks for an authorization code with the signature scope, and redirect_uri must
        // match the one checked in shouldOverrideUrlLoading.
        webView.loadUrl(Uri.parse(core.networkConfig.accountServerBaseUrl).buildUpon()
            .appendEncodedPath("oauth/auth")
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("scope", "signature")
            .appendQueryParameter("client_id", core.integratorKey)
            .appendQueryParameter("redirect_uri", core.redirectUri)
            .build().toString())
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val redirectUri = DSMCore.getInstance().redirectUri
        // A prefix match, so any query string on the redirect passes, for example "?code=abc"
        // yields code "abc". When no redirect URI is configured, every URL goes to the default
        // handling.
        if (redirectUri != null && url.startsWith(redirectUri)) {
            val code = Uri.parse(url).getQueryParameter("code")
            // A redirect without a code parameter, such as one carrying only an error, counts as a
            // cancelled login.
            if (code == null) {
                DSMDomain.getInstance().authenticationListener?.onError(DSAuthenticationException("Login cancelled"))
                finish()
            } else {
                // The account ID extra is optional; getStringExtra gives null when the caller did
                // not set it.
                viewModel.fetchAuthToken(this, code, intent.getStringExtra(EXTRA_USER_ACCOUNT_ID))
            }
            // True keeps the WebView from loading the redirect URI itself.
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun retrieveProgressBar(): ProgressBar = progressBar

    /**
     * The flag is set before the dialog is shown, so a repeated ERROR emission finds it true. The
     * dialog gets no positive label, so its OK button uses the dialog's default text.
     */
    private fun displayConfirmDialog() {
        viewModel.isDialogShown = true
        val bundle = Bundle()
        bundle.putString(GenericConfirmationDialogFragment.PARAM_SPECIFIC_TAG, DIALOG_DELETE_DATA_TAG)
        bundle.putString(GenericConfirmationDialogFragment.PARAM_TITLE, getString(R.string.ds_switching_to_different_account))
        bundle.putString(GenericConfirmationDialogFragment.PARAM_MESSAGE, getString(R.string.ds_switching_to_different_account_message))
        bundle.putString(GenericConfirmationDialogFragment.PARAM_NEGATIVE_CTA, getString(android.R.string.cancel))
        GenericConfirmationDialogFragment.newInstance(bundle).show(supportFragmentManager)
    }

    /**
     * Confirming leaves the activity open, so the observer can still report the outcome of the
     * cleanup and finish.
     */
    override fun genericConfirmationPositiveAction(specificTag: String?) {
        viewModel.clearCachedDataAndStoreAuthUser(this)
    }

    /**
     * Declining reports the same different-account error the observer received, this time to the
     * listener, and closes the login.
     */
    override fun genericConfirmationNegativeAction(specificTag: String?) {
        DSMDomain.getInstance().authenticationListener?.onError(
            DSAuthenticationException(LoginActivityViewModel.ERROR_AUTHENTICATION_LOGGED_IN_WITH_DIFFERENT_ACCOUNT)
        )
        finish()
    }

    /**
     * Backing out of the dialog is treated like pressing cancel.
     */
    override fun genericConfirmationBackPressed(specificTag: String?) = genericConfirmationNegativeAction(specificTag)

    /**
     * The dialog built here sets no neutral button, so this is never triggered by it.
     */
    override fun genericConfirmationNeutralAction(specificTag: String?) {}

    /** The authorize page picks no files. */
    override fun onFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?) {
        // Passing null tells the WebView the chooser was dismissed with no file, so the page can
        // open another chooser later.
        filePathCallback?.onReceiveValue(null)
    }

    companion object {
        /**
         * Optional intent extra with the account ID that is passed on to fetchAuthToken.
         */
        const val EXTRA_USER_ACCOUNT_ID = "userAccountId"
        private const val DIALOG_DELETE_DATA_TAG = "LoginDeleteDataTag"
    }
}
