package com.dalvoza.androidsdk.listeners

import com.dalvoza.androidsdk.exceptions.DSTemplateException

/**
 * Result of using a template offline.
 */
interface DSOfflineUseTemplateListener {
    /** The envelope made from the template is signed. */
    fun onComplete(envelopeId: String)

    /** The signing was canceled. */
    fun onCancel(templateId: String, envelopeId: String)

    /** The template could not be used. */
    fun onError(exception: DSTemplateException)
}
