/*
 * Observes the single that caches a template and forwards its outcome to a
 * DSCacheTemplateListener. onSubscribe stores the subscription and registers it with the
 * delegate's composite disposable. onSuccess and onError each post the performance measurement,
 * notify the listener, then remove that subscription, so the delegate keeps only subscriptions
 * still running.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.dsmodels.DSTemplate
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSCacheTemplateListener
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DSTemplateDelegateCacheTemplateClosure2 internal constructor(
        private val performanceId: Long?,
        private val cacheTemplateListener: DSCacheTemplateListener,
        private val delegate: DSTemplateDelegate
) : SingleObserver<DSTemplate> {

    /**
     * Set in onSubscribe; if it is still null when a result arrives, nothing is removed from the
     * delegate.
     */
    var templateDisposable: Disposable? = null

    override fun onSuccess(dsTemplate: DSTemplate) {
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        cacheTemplateListener.onComplete(dsTemplate)
        templateDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
    }

    override fun onSubscribe(disposable: Disposable) {
        templateDisposable = disposable
        delegate.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(exception: Throwable) {
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        DSMLog.e(DSTemplateDelegate.TAG, "Error in cacheTemplate: " + exception.message)
        // Only the message is carried into the DSTemplateException, so the original throwable and
        // its stack are not passed to the listener.
        cacheTemplateListener.onError(DSTemplateException(exception.message))
        templateDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
    }
}
