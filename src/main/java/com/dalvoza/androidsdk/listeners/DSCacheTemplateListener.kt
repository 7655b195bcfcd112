package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.dsmodels.DSTemplate
import com.dalvoza.androidsdk.exceptions.DSTemplateException

/**
 * Progress of caching a template.
 */
interface DSCacheTemplateListener {
    /** Caching has started. */
    fun onStart()

    /** The template is cached. */
    fun onComplete(template: DSTemplate)

    /** The template could not be cached. */
    fun onError(exception: DSTemplateException)
}
