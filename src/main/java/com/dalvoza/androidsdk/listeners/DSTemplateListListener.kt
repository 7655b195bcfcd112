package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.dsmodels.DSTemplates
import com.dalvoza.androidsdk.exceptions.DSTemplateException

/**
 * Progress of listing templates.
 */
interface DSTemplateListListener {
    /** Listing has started. */
    fun onStart()

    /** The templates. */
    fun onComplete(templates: DSTemplates)

    /** The templates could not be listed. */
    fun onError(exception: DSTemplateException)
}
