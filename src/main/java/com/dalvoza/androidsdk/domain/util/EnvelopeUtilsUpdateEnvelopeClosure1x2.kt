/*
 * Handles a failed envelope lookup. It builds an error with code "15" and logs it. It then caches
 * the code and message, joined by " : ", as the finished-ceremony result for the captured envelope
 * id. Finally it reports the failure to both offline signing listeners and finishes the activity.
 */
package com.dalvoza.androidsdk.domain.util

import androidx.fragment.app.FragmentActivity

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSSigningException

internal class EnvelopeUtilsUpdateEnvelopeClosure1x2(private val tag: String, private val envelopeId: String, private val activity: FragmentActivity?) :
    Function1<Throwable?, Unit> {
    override fun invoke(error: Throwable?) {
        val exception = DSEnvelopeException(
            "15",
            "No cached envelope found"
        )
        DSMLog.e(tag, "Failed to retrieve envelope." + exception.message)

        // Envelope lookup failed. Cache error scenario
        EnvelopeUtils.cacheFinishSigningCeremony(
            envelopeId, exception.errorCode + " : " + exception.message
        )

        // Each listener is optional, and each registered one receives its own DSSigningException
        // carrying the same message.
        DSMDomain.getInstance().offlineSigningListener?.onError(
            DSSigningException(
                exception.message
            )
        )
        DSMDomain.getInstance().offlineSigningWithPhotoListener?.onError(
            DSSigningException(
                exception.message
            )
        )

        // A null activity is skipped, so the listeners are still notified when there is no screen
        // to close.
        activity?.finish()
    }
}
