package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.exceptions.DSTemplateException

/**
 * Result of reading a cached template.
 */
interface DSGetCachedTemplateListener {
    /** The cached template, or null when it is not cached. */
    fun onComplete(templateDefinition: DSTemplateDefinition?)

    /** The template could not be read. */
    fun onError(exception: DSTemplateException)
}
