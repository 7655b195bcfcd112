/*
 * Receives the single result of a template-list fetch and reports it to a list listener. The
 * results are converted into template objects, and a null conversion is reported as an error
 * rather than as a success. On subscribe, the disposable is registered with the delegate. After
 * success or failure, the performance report and listener call run first, and then the disposable
 * is removed from the delegate.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.dto.TemplatesDto
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSTemplateListListener
import com.dalvoza.esign.model.EnvelopeTemplateResults

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DSTemplateDelegateGetTemplatesClosure internal constructor(private val performanceId: Long?, private val templateListListener: DSTemplateListListener, private val delegate: DSTemplateDelegate) : SingleObserver<EnvelopeTemplateResults>{

    /**
     * Null until onSubscribe runs; while it is null, both terminal callbacks skip the removal.
     */
    var templateListDisposable: Disposable? = null

    override fun onSuccess(envelopeTemplateResults: EnvelopeTemplateResults) {
        val dsTemplates = TemplatesDto().getDSTemplates(envelopeTemplateResults)
        // A null result becomes a "No templates available" error, while any non-null result goes
        // to onComplete.
        if (dsTemplates == null) {
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            DSMLog.e(DSTemplateDelegate.TAG, "No templates available")
            templateListListener.onError(DSTemplateException("No templates available"))
        } else {
            // post process performance metric
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            templateListListener.onComplete(dsTemplates)
        }

        templateListDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
    }

    override fun onSubscribe(disposable: Disposable) {
        templateListDisposable = disposable
        delegate.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(exception: Throwable) {
        DSMLog.e(DSTemplateDelegate.TAG, "Error in GetTemplates: ${exception.message}")
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        templateListListener.onError(DSTemplateException(exception.message))

        templateListDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
    }
}
