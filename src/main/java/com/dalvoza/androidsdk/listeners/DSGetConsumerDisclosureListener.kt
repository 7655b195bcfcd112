package com.dalvoza.androidsdk.listeners

/**
 * Result of fetching the account's consumer disclosure.
 */
interface DSGetConsumerDisclosureListener {
    /** The consumer disclosure is fetched and stored. */
    fun onSuccess()

    /** The consumer disclosure could not be fetched. */
    fun onError(message: String)
}
