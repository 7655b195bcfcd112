package com.dalvoza.androidsdk.core.exceptions

/**
 * Thrown by the core components, e.g. when the core is used before [com.dalvoza.androidsdk.core.DSMCore.init]
 * or a REST call cannot reach the server.
 */
class DSMCoreException(
    errorCode: String? = null,
    message: String? = null
) : DSMException(errorCode, message)
