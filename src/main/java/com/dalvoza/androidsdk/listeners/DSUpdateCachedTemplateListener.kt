package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.dsmodels.DSTemplate
import com.dalvoza.androidsdk.exceptions.DSTemplateException

/**
 * Result of updating a cached template.
 */
interface DSUpdateCachedTemplateListener {
    /** The template; [isUpdated] is true when it was cached again. */
    fun onComplete(template: DSTemplate, isUpdated: Boolean)

    /** The template could not be updated. */
    fun onError(exception: DSTemplateException)
}
