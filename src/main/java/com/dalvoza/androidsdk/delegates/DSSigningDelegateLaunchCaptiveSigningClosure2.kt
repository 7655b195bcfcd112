/*
 * Error consumer for the captive signing flow. It logs the throwable, finishes the performance
 * measurement for performanceId when a monitoring agent exists, and reports the throwable's
 * message to the listener as a DSSigningException for envelopeId.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSCaptiveSigningListener

internal class DSSigningDelegateLaunchCaptiveSigningClosure2(private val performanceId: Long?,
                                            private val listener: DSCaptiveSigningListener,
                                            private val envelopeId: String) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        DSMLog.e(DSSigningDelegate.TAG, throwable)

        // Inject performanceId
        DSMCore.getInstance().monitoringAgent?.let {
            it.postProcess(performanceId)
        }
        listener.onError(envelopeId, DSSigningException(throwable.message))
    }
}
