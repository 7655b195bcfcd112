package com.dalvoza.androidsdk.listeners

/**
 * Result of fetching the account settings.
 */
interface DSGetAccountSettingsListener {
    /** The settings are fetched and stored. */
    fun onSuccess()

    /** The settings could not be fetched. */
    fun onError(message: String)
}
