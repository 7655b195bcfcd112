package com.dalvoza.androidsdk.listeners

/**
 * Progress of a captive (embedded) signing.
 */
interface DSCaptiveSigningListener : DSOnlineSigningListener
