/*
 * Observes the initials image download that ends the signature step of login. A received image is
 * saved in the secure store under its own key. After that, the authentication listener gets the
 * current user and the settings listener gets success. Errors are only logged and lead to the same
 * two success calls, so login never fails at this step. The subscription is tracked in the
 * delegate's composite until either outcome.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.listeners.DSAuthenticationListener
import com.dalvoza.androidsdk.listeners.DSGetAccountSettingsListener

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import java.util.concurrent.atomic.AtomicReference

import okhttp3.ResponseBody

internal class DSAuthenticationDelegateGetUserSignatureClosure2(
    private val listener: DSAuthenticationListener?,
    private val user: AtomicReference<DSUser?>,
    private val settingsListener: DSGetAccountSettingsListener?,
    private val delegate: DSAuthenticationDelegate
) : SingleObserver<ResponseBody> {

    var userSignatureDisposable: Disposable? = null

    override fun onSuccess(responseBody: ResponseBody) {
        val secureStore = DSMCore.getInstance().secureStore
        // The initials are stored before the listeners run, so they are already in place when
        // success is reported.
        responseBody.bytes()?.let { secureStore?.setData("UserInitials", it) }
        listener?.onSuccess(user.get()!!)
        settingsListener?.onSuccess()
        userSignatureDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
    }

    override fun onSubscribe(disposable: Disposable) {
        userSignatureDisposable = disposable
        delegate.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(exception: Throwable) {
        DSMLog.d(DSAuthenticationDelegate.TAG, exception)
        // A failed signature download still reports success to the listeners
        listener?.onSuccess(user.get()!!)
        settingsListener?.onSuccess()
        userSignatureDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
    }
}
