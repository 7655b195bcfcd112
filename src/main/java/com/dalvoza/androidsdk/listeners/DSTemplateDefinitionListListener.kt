package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.exceptions.DSTemplateException

/**
 * Progress of reading the downloaded templates.
 */
interface DSTemplateDefinitionListListener {
    /** Reading has started. */
    fun onStart()

    /** The templates. */
    fun onComplete(templates: List<DSTemplateDefinition>)

    /** The templates could not be read. */
    fun onError(exception: DSTemplateException)
}
