/*
 * Error callback for a local envelope that cannot be found: it ignores the throwable's details,
 * ends the monitoring record for performanceId, and reports "No envelope found" under the local
 * envelope id.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSOnlineSigningListener

internal class DSSigningDelegateCreateEnvelopeAndLaunchOnlineSigningClosure2(private val performanceId: Long?,
                                             private val listener: DSOnlineSigningListener,
                                             private val localEnvelopeId: String
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // No envelope found, report the error to the listener
        DSMCore.instance.monitoringAgent?.postProcess(performanceId)
        listener.onError(localEnvelopeId, DSSigningException("No envelope found"))
    }
}
