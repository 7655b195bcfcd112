/*
 * Fixed strings for telemetry events: the event type name, the field names used in event JSON, the
 * online and offline values for the connectivity field, and a size cap for crash error text.
 */
package com.dalvoza.androidsdk.core.telemetry.util

/**
 * Internal keeps these constants visible only inside this module, and each const val is inlined
 * where it is used.
 */
internal object DSMTelemetryConstants {
  const val EVENT_TYPE = "DocuSign.Monitoring.AndroidSDKEvent"
  const val KEY_STORE_SITE = "Site"

  // JSON keys
  const val SITE_KEY = "Site"
  const val PACKAGE_NAME_KEY = "PackageName"
  const val ACCOUNT_NAME_KEY = "AccountName"
  const val ACCOUNT_ID_KEY = "AccountID"
  const val TIME_OF_EVENT = "TimeOfEvent"
  const val LOCALE = "Locale"
  const val INTEGRATOR_KEY = "IntegratorKey"
  const val SDK_VERSION_KEY = "SDKVersion"
  const val DEVICE_KEY = "Device"
  const val ANDROID_VERSION_KEY = "AndroidVersion"
  const val CONNECTIVITY_KEY = "Connectivity"
  const val CONNECTIVITY_VAL_ONLINE = "online"
  const val CONNECTIVITY_VAL_OFFLINE = "offline"
  const val NETWORK_MODE = "NetworkMode"
  const val SIGNAL_LEVEL = "SignalLevel"
  const val SUB_NETWORK_MODE = "SubNetworkMode"
  const val IS_FAST_NETWORK_CONNECTION = "IsFastNetworkConnection"
  const val DOWNSTREAM_LINK_SPEED_KBPS = "DownStreamLinkSpeedKbps"
  const val UPSTREAM_LINK_SPEED_KBPS = "UpStreamLinkSpeedKbps"

  // Size limit for error string
  const val CRASH_ERROR_REASON_MAX_SIZE = 2048
}
