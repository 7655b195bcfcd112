/*
 * Failure callback for removing a cached template and fetching the latest; it forwards the
 * throwable's message to the update listener as a template exception.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSUpdateCachedTemplateListener

internal class DSTemplateDelegateRemoveCachedTemplateAndFetchLatestClosure2(private val updateCachedTemplateListener: DSUpdateCachedTemplateListener) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        updateCachedTemplateListener.onError(DSTemplateException(throwable.message))
    }
}
