/*
 * Error callback for captive signing: it logs the throwable under the delegate's tag, ends the
 * monitoring record for performanceId, and passes the throwable's message to the listener as a
 * DSSigningException.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSCaptiveSigningListener

internal class DSSigningDelegateLaunchCaptiveSigningClosure1x2 constructor(
        private val performanceId: Long?,
        private val listener: DSCaptiveSigningListener,
        private val envelopeId: String
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        DSMLog.e(DSSigningDelegate.TAG, error)
        DSMCore.instance.monitoringAgent?.postProcess(performanceId)
        listener.onError(envelopeId, DSSigningException(error.message))
    }
}
