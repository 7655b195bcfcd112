/*
 * Success callback for loading downloaded templates. A non-empty list is wrapped in a templates
 * object and passed to onComplete, while a null or empty list is reported as an error after the
 * performance report.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.dsmodels.DSTemplate
import com.dalvoza.androidsdk.dsmodels.DSTemplates
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSTemplateListListener

internal class DSTemplateDelegateRetrieveDownloadedTemplatesClosure(private val performanceId: Long?,
                                                        private val templateListListener: DSTemplateListListener) :
    (List<DSTemplate>?) -> Unit {
    override fun invoke(dsTemplateList: List<DSTemplate>?) {
        if (!dsTemplateList.isNullOrEmpty()) {
            // Both count arguments are the list size, so three stored templates give 3 and 3.
            templateListListener.onComplete(
                DSTemplates(dsTemplateList,
                    dsTemplateList.size,
                    dsTemplateList.size))
        } else {
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            templateListListener.onError(DSTemplateException("No downloaded templates available"))
        }
    }
}
