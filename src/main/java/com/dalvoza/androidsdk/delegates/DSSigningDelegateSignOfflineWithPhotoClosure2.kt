/*
 * Acts as the error callback of the envelope lookup that comes before offline signing with photo.
 * For any throwable, it closes the performance measurement, records a fixed message and notifies
 * the listener.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSOfflineSigningWithPhotoListener

internal class DSSigningDelegateSignOfflineWithPhotoClosure2(
    private val performanceId: Long?,
    private val delegate: DSSigningDelegate,
    private val context: Context,
    private val envelopeId: String,
    private val listener: DSOfflineSigningWithPhotoListener
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        // The throwable is not used, so every lookup failure looks the same to the listener.
        val error = DSSigningException("No envelope found")
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        delegate.cacheStartSigningCeremony(context, envelopeId, error.message)
        listener.onError(error)
    }

}
