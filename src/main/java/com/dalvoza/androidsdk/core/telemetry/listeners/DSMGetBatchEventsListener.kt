package com.dalvoza.androidsdk.core.telemetry.listeners

/**
 * An event listener interface for getting batch telemetry events
 *
 */
interface DSMGetBatchEventsListener : DSMGetEventsListener
