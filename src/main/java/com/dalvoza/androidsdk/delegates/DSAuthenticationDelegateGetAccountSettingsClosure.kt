/*
 * Observes the account settings request made during login and decides how login finishes. On
 * success the settings are saved to shared preferences. Then either the delegate's user signature
 * fetch takes over, or both listeners are told of success at once. On failure, a login started
 * with a listener is logged back out and both listeners receive an error message. The disposable
 * recorded in onSubscribe is registered with the delegate's composite and removed again once
 * either outcome has been handled.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context

import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.listeners.DSAuthenticationListener
import com.dalvoza.androidsdk.listeners.DSGetAccountSettingsListener
import com.dalvoza.androidsdk.listeners.DSLogoutListener
import com.dalvoza.esign.model.AccountSettingsInformation

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import java.util.concurrent.atomic.AtomicReference

internal class DSAuthenticationDelegateGetAccountSettingsClosure(
    private val context: Context,
    private val delegate: DSAuthenticationDelegate,
    private val listener: DSAuthenticationListener?,
    private val settingsListener: DSGetAccountSettingsListener?,
    private val user: AtomicReference<DSUser?>
) : SingleObserver<AccountSettingsInformation> {

    /**
     * Set in onSubscribe so that onSuccess and onError can remove this same disposable from the
     * delegate's composite.
     */
    var settingsDisposable: Disposable? = null

    override fun onSuccess(accountSettingInformation: AccountSettingsInformation) {
        DSISharedPreferences(context).storeAccountSettingsValues(
            accountSettingInformation
        )
        if (DSISharedPreferences(context).enablePreConfiguredSignatureInOfflineSigning) {
            // Hands off to the signature fetch, which receives both listeners; nothing is reported
            // to them here on this branch.
            delegate.getUserSignature(listener, settingsListener)
        } else {
            // Throws if the shared user reference holds null when the settings arrive.
            listener?.onSuccess(user.get()!!)
            settingsListener?.onSuccess()
        }
        settingsDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
    }

    override fun onSubscribe(disposable: Disposable) {
        settingsDisposable = disposable
        delegate.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(exception: Throwable) {
        DSMLog.e(DSAuthenticationDelegate.TAG, "Failed to load settings as part of login", exception)
        // Only a login flow with a non-null listener is undone by logging out; a settings-only
        // request leaves the session as it is, and the logout result is only logged.
        if (null != listener) {
            delegate.logout(context, false, object : DSLogoutListener {
                override fun onSuccess() {
                    DSMLog.d(DSAuthenticationDelegate.TAG, "Logged back out successfully")
                }

                override fun onError(exception: DSAuthenticationException) {
                    DSMLog.e(DSAuthenticationDelegate.TAG, "Unable to log back out")
                }
            })
        }
        listener?.onError(
            DSAuthenticationException("Failed to load settings as part of login ${exception.message}")
        )
        settingsListener?.onError("Failed to load settings as part of login ${exception.message}")
        settingsDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
    }
}
