/*
 * Success callback for reading a cached template; it reports the performance id, then passes the
 * definition to onComplete.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.listeners.DSGetCachedTemplateListener

internal class DSTemplateDelegateRetrieveCachedTemplateClosure(private val performanceId: Long?,
                                                   private val cachedTemplateListener: DSGetCachedTemplateListener) :
    (DSTemplateDefinition?) -> Unit {

    /**
     * A null definition is passed through as is and is not turned into an error here.
     */
    override fun invoke(templateDefinition: DSTemplateDefinition?) {
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        cachedTemplateListener.onComplete(templateDefinition)
    }
}
