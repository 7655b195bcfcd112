/*
 * Declares a memberless class whose constructor only code in this module can call.
 */
package com.dalvoza.androidsdk

class DocuSignEnableTelemetryPerformanceIdClosure internal constructor()
