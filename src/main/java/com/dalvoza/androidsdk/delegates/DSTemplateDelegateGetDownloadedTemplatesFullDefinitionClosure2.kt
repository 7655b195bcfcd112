/*
 * Error counterpart of the downloaded-templates callback. It wraps the throwable's message, which
 * may be null, in a DSTemplateException for the listener.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSTemplateDefinitionListListener

internal class DSTemplateDelegateGetDownloadedTemplatesFullDefinitionClosure2(
    private val templateListListener: DSTemplateDefinitionListListener
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        templateListListener.onError(DSTemplateException(throwable.message))
    }
}
