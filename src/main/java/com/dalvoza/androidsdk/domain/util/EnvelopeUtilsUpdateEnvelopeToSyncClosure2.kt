/*
 * Failure callback for an envelope sync. It builds an error with code "21" and logs it. It then
 * caches the code and message, joined by " : ", as the ceremony result for the captured envelope's
 * id. Finally it notifies both offline signing listeners and finishes the activity.
 */
package com.dalvoza.androidsdk.domain.util

import androidx.fragment.app.FragmentActivity

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSSigningException

internal class EnvelopeUtilsUpdateEnvelopeToSyncClosure2(
    private val tag: String,
    private val envelope: DSEnvelope,
    private val activity: FragmentActivity?
) : Function1<Throwable?, Unit> {

    override fun invoke(error: Throwable?) {
        val exception = DSEnvelopeException(
            "21", "Failed to update envelope"
        )
        DSMLog.e(tag, "Failed to update envelope." + exception.message)

        // Envelope sync failed. Cache error scenario
        EnvelopeUtils.cacheFinishSigningCeremony(
            envelope.envelopeId,
            exception.errorCode + " : " + exception.message
        )

        // Each listener is optional, and each registered one gets a separate DSSigningException
        // with the same message.
        DSMDomain.getInstance().offlineSigningListener?.onError(DSSigningException(exception.message))
        DSMDomain.getInstance().offlineSigningWithPhotoListener?.onError(DSSigningException(exception.message))
        // A null activity is skipped, after the listeners have already been told.
        activity?.finish()
    }
}
