/*
 * Launches captive signing for an envelope id: the delegate first caches the start of the online
 * signing ceremony, then CaptiveSigningActivity starts for that envelope and clientUserId, and
 * then the monitoring record ends.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.ui.activities.CaptiveSigningActivity

internal class DSSigningDelegateLaunchCaptiveSigningClosure1x1 constructor(
        private val delegate: DSSigningDelegate,
        private val context: Context,
        private val clientUserId: String?,
        private val performanceId: Long?
) : (String) -> Unit {
    override fun invoke(envelopeId: String) {
        delegate.cacheStartOnlineSigningCeremony(envelopeId, true)
        // clientUserId is declared nullable but asserted non-null here, so a null value throws
        // before the activity starts.
        context.startActivity(
                CaptiveSigningActivity.getIntent(context, envelopeId, clientUserId!!)
        )
        DSMCore.instance.monitoringAgent?.postProcess(performanceId)
    }
}
