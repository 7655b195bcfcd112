/*
 * Decides whether a cached template is still current by comparing the definition's last-modified
 * date with the given date. Only an exact match reports the cached template as complete with the
 * flag false. Any other outcome, including a null lastModified, makes the delegate drop the cached
 * copy and fetch the latest one.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.dsmodels.DSTemplate
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.listeners.DSUpdateCachedTemplateListener
import java.util.Date

internal class DSTemplateDelegateGetCachedTemplateAndUpdateClosure(
        private val lastModifiedDate: Date,
        private val updateCachedTemplateListener: DSUpdateCachedTemplateListener,
        private val delegate: DSTemplateDelegate,
        private val templateId: String
) : Function1<DSTemplateDefinition, Unit> {

    override fun invoke(definition: DSTemplateDefinition) {
        // let does not skip null here: the block runs anyway, and the safe call makes a null date
        // compare unequal.
        definition.lastModified.let {
            if (it?.compareTo(lastModifiedDate) == 0) {
                // The reported template is built only from the definition's id, name and uri.
                updateCachedTemplateListener.onComplete(
                        DSTemplate(definition.templateId, definition.name, definition.uri),
                        false
                )
            }
            else {
                delegate.removeCachedTemplateAndFetchLatest(templateId,
                        updateCachedTemplateListener)
            }
        }
    }
}
