package com.dalvoza.androidsdk.connector

import com.dalvoza.androidsdk.connector.offline.DSMOfflineSigningConnector

/**
 * Holds the connector that receives offline signing events.
 */
object DSMSDKConnector {
    /**
     * Starts null and is one shared slot, so each assignment replaces the previous connector.
     */
    var offlineSigningConnector: DSMOfflineSigningConnector? = null
}
