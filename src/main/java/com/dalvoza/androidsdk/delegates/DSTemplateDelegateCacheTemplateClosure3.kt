/*
 * Adapts a cache-template listener to an update-cached-template listener. A finished cache is
 * reported as complete with the flag true, errors pass through unchanged, and the start callback
 * does nothing.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.dsmodels.DSTemplate
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSCacheTemplateListener
import com.dalvoza.androidsdk.listeners.DSUpdateCachedTemplateListener

class DSTemplateDelegateCacheTemplateClosure3 internal constructor(private val updateCachedTemplateListener: DSUpdateCachedTemplateListener) : DSCacheTemplateListener {
    override fun onComplete(template: DSTemplate) {
        // true here, whereas the date check passes false when the cached copy already matched.
        updateCachedTemplateListener.onComplete(template, true)
    }

    override fun onError(exception: DSTemplateException) {
        updateCachedTemplateListener.onError(exception)
    }

    override fun onStart() {
    }
}
