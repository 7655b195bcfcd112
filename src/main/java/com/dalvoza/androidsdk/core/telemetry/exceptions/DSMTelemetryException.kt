package com.dalvoza.androidsdk.core.telemetry.exceptions

import com.dalvoza.androidsdk.core.exceptions.DSMException

/**
 * All telemetry related exceptions extend this exception. The messages
 * describe the problem in more details so a developer can debug the error.
 *
 * @param error error
 * @param errorDetails error details
 */
class DSMTelemetryException(error: String?, errorDetails: String?) : DSMException(error, errorDetails)
