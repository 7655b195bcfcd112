/*
 * Success callback for an envelope sync. It records the finished ceremony for the given envelope
 * id with a null error, tells both optional offline signing listeners the id succeeded, then
 * finishes the activity.
 */
package com.dalvoza.androidsdk.domain.util

import androidx.fragment.app.FragmentActivity

import com.dalvoza.androidsdk.domain.DSMDomain

internal class EnvelopeUtilsUpdateEnvelopeToSyncClosure(private val activity: FragmentActivity?) :
    Function1<String, Unit> {
    override fun invoke(envelopeId: String) {
        // Cache the finished signing ceremony and notify the listeners of success
        EnvelopeUtils.cacheFinishSigningCeremony(envelopeId, null)

        DSMDomain.getInstance().offlineSigningListener?.onSuccess(envelopeId)
        DSMDomain.getInstance().offlineSigningWithPhotoListener?.onSuccess(envelopeId)
        activity?.finish()
    }
}
