/*
 * Failure callback for removing a cached template; it reports the performance id, then signals the
 * failed removal by passing false to the listener.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.listeners.DSRemoveTemplateListener

internal class DSTemplateDelegateRemoveCachedTemplateClosure2(private val performanceId: Long?, private val removeListener: DSRemoveTemplateListener) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        removeListener.onTemplateRemoved(false)
    }
}
