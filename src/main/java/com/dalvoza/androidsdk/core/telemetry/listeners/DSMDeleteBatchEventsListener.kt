package com.dalvoza.androidsdk.core.telemetry.listeners

/**
 * An event listener interface for deleting batch telemetry events
 *
 */
interface DSMDeleteBatchEventsListener : DSMDeleteEventsListener
