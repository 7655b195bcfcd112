/*
 * Success callback for loading downloaded template definitions: the list, even if empty, is handed
 * unchanged to the listener's onComplete.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.listeners.DSTemplateDefinitionListListener

internal class DSTemplateDelegateGetDownloadedTemplatesFullDefinitionClosure(
    private val templateListListener: DSTemplateDefinitionListListener
) : Function1<List<DSTemplateDefinition>, Unit> {

    override fun invoke(templateList: List<DSTemplateDefinition>) {
        templateListListener.onComplete(templateList)
    }
}
