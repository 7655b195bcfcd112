package com.dalvoza.androidsdk.listeners

/**
 * Result of removing a cached template.
 */
interface DSRemoveTemplateListener {
    /** Whether the template was removed. */
    fun onTemplateRemoved(isRemoved: Boolean)
}
