/*
 * Failure callback for loading downloaded templates; it reports the performance id, logs the
 * throwable's message under the delegate's tag, and passes that message to the list listener as a
 * template exception.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSTemplateListListener

internal class DSTemplateDelegateRetrieveDownloadedTemplatesClosure2(private val performanceId: Long?, private val templateListListener: DSTemplateListListener) :
    (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        DSMLog.e(DSTemplateDelegate.TAG, "Error in Getting Downloaded Templates: ${throwable.message}")
        templateListListener.onError(DSTemplateException(throwable.message))
    }
}
