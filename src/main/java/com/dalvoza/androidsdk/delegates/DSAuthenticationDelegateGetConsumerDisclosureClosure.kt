/*
 * Observes the consumer disclosure request. A received disclosure is written to the local database
 * on the thread that delivers the result, and only after that is the listener notified. Both
 * listener callbacks are posted to the Android main thread, so callers get them there whatever
 * scheduler the request used. The subscription disposable is tracked in the delegate's composite
 * until a result arrives.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.db.repository.ConsumerDisclosureRepository
import com.dalvoza.androidsdk.listeners.DSGetConsumerDisclosureListener
import com.dalvoza.esign.model.ConsumerDisclosure

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class DSAuthenticationDelegateGetConsumerDisclosureClosure(
    private val listener: DSGetConsumerDisclosureListener?,
    private val delegate: DSAuthenticationDelegate
) : SingleObserver<ConsumerDisclosure> {

    var consumerDisclosureDisposable: Disposable? = null

    override fun onSuccess(consumerDisclosure: ConsumerDisclosure) {
        ConsumerDisclosureRepository().saveConsumerDisclosureToDb(consumerDisclosure)
        // Because the callback is posted rather than called directly, the listener may run after
        // this method has already removed the disposable.
        AndroidSchedulers.mainThread().scheduleDirect { listener?.onSuccess() }
        consumerDisclosureDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
    }

    override fun onSubscribe(disposable: Disposable) {
        consumerDisclosureDisposable = disposable
        delegate.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(exception: Throwable) {
        DSMLog.e(
            DSAuthenticationDelegate.TAG,
            "error in fetching consumer disclosure ${exception.message}", exception
        )
        AndroidSchedulers.mainThread().scheduleDirect {
            listener?.onError("Error in fetching consumer disclosure ${exception.message}")
        }
        consumerDisclosureDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
    }
}
