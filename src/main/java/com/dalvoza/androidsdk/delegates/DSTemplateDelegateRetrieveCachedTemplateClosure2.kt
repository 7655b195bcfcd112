/*
 * Failure callback for reading a cached template from the database. After the performance report,
 * Room's EmptyResultSetException is treated as a normal outcome and completes the listener with
 * null. Every other throwable becomes a template error that carries its message.
 */
package com.dalvoza.androidsdk.delegates

import androidx.room.EmptyResultSetException

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSGetCachedTemplateListener

internal class DSTemplateDelegateRetrieveCachedTemplateClosure2(private val performanceId: Long?,
                                                 private val cachedTemplateListener: DSGetCachedTemplateListener) :
    (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)

        // an empty result set means no cached template
        if (throwable is EmptyResultSetException) {
            cachedTemplateListener.onComplete(null)
        } else {
            cachedTemplateListener.onError(DSTemplateException("Error in getting template from DB + ${throwable.message}"))
        }
    }
}
