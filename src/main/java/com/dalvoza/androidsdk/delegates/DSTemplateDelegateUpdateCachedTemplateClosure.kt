/*
 * Receives the freshly fetched template definition and uses its lastModified stamp to have the
 * delegate check and update the cached copy, passing the caller's listener on. The monitoring
 * agent's postProcess is called with performanceId on both success and error.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSTemplateListener
import com.dalvoza.androidsdk.listeners.DSUpdateCachedTemplateListener

internal class DSTemplateDelegateUpdateCachedTemplateClosure(
    private val updateCachedTemplateListener: DSUpdateCachedTemplateListener,
    private val performanceId: Long?,
    private val delegate: DSTemplateDelegate,
    private val templateId: String?
) : DSTemplateListener {
    override fun onComplete(template: DSTemplateDefinition) {
        // Without lastModified no update is attempted, and the caller gets an error instead.
        template.lastModified?.let { lastModified ->
            delegate.getCachedTemplateAndUpdate(
                templateId,
                lastModified,
                updateCachedTemplateListener
            )
        } ?: updateCachedTemplateListener.onError(
            DSTemplateException("Template last modified date is null")
        )

        // This runs after the update call returns, whichever branch was taken.
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    override fun onError(exception: DSTemplateException) {
        // Here postProcess runs before the listener is told, the reverse of the order in
        // onComplete.
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)

        updateCachedTemplateListener.onError(exception)
    }
}
