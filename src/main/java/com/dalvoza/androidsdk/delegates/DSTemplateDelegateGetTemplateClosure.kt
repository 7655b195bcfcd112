/*
 * Receives the single result of a template fetch and reports it to the listener: the envelope
 * template is turned into a template definition for onComplete, and a failure becomes a template
 * exception for onError. onSubscribe stores the subscription and registers it with the delegate's
 * composite disposable. Each terminal callback reports the performance id to the monitoring agent,
 * notifies the listener, and then removes the stored subscription from the delegate.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.dto.TemplateDefinitionDto
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSTemplateListener
import com.dalvoza.esign.model.EnvelopeTemplate

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DSTemplateDelegateGetTemplateClosure internal constructor(private val performanceId: Long?, private val templateListener: DSTemplateListener, private val delegate: DSTemplateDelegate) : SingleObserver<EnvelopeTemplate> {

    /**
     * Set only in onSubscribe; while it is null, the terminal callbacks skip the removal step.
     */
    var  templateDisposable: Disposable? = null
    override fun onSuccess(template: EnvelopeTemplate) {
        val templateDefinition = TemplateDefinitionDto().getDSTemplateDefinitionFromApi(template)

        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        templateListener.onComplete(templateDefinition)

        templateDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
    }

    override fun onSubscribe(disposable: Disposable) {
        templateDisposable = disposable
        delegate.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(exception: Throwable) {
        DSMLog.e(DSTemplateDelegate.TAG, "Error in GetTemplate: ${exception.message}")
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        templateListener.onError(DSTemplateException(exception.message))

        templateDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
    }
}
