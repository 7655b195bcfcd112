package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.exceptions.DSTemplateException

/**
 * Result of fetching a template.
 */
interface DSTemplateListener {
    /** The template. */
    fun onComplete(template: DSTemplateDefinition)

    /** The template could not be fetched. */
    fun onError(exception: DSTemplateException)
}
