/*
 * Declares the single callback through which offline signing events are handed over.
 */
package com.dalvoza.androidsdk.connector.offline

interface DSMOfflineSigningConnector {
    fun onEvent(event: DSMOfflineEvent)
}
