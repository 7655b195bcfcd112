/*
 * Success callback for a loaded local envelope: it creates a server copy of the envelope and then
 * launches online signing on that copy. An envelope with no recipients is rejected at once.
 * Otherwise it stores the anchor-string flag, runs the create call, deletes the locally cached
 * copy, and then either calls the delegate's signOnline with the server id or reports an error.
 * Each outcome ends the monitoring agent's record for performanceId.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.domain.db.repository.EnvelopeRepository
import com.dalvoza.androidsdk.domain.util.EnvelopeUtils
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSOnlineSigningListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal class DSSigningDelegateCreateEnvelopeAndLaunchOnlineSigningClosure constructor(
        private val performanceId: Long?,
        private val listener: DSOnlineSigningListener,
        private val localEnvelopeId: String,
        private val context: Context,
        private val delegate: DSSigningDelegate
) : (DSEnvelope) -> Unit {
    override fun invoke(envelope: DSEnvelope) {
        // Make sure that there is at least one recipient before performing the sync
        // process
        if (!envelope.recipients.isNullOrEmpty()) {
            // Written inside flatMap and read later by the success consumer, because the value
            // that reaches the consumer is the delete call's String, not the server id.
            var serverEnvelopeId: String? = null
            // The flag is saved to shared preferences before the create call starts, and it is
            // written on both branches so a value left from an earlier envelope is replaced.
            if (EnvelopeUtils.containsAnchorTags(envelope)) {
                DSISharedPreferences(context).enableAnchorStringsDuringSync(true)
            } else {
                DSISharedPreferences(context).enableAnchorStringsDuringSync(false)
            }

            val envelopeRepository = EnvelopeRepository()
            val envelopeCreateSingle = envelopeRepository.createEnvelopeFromLocalEnvelopeSingle(envelope)
            // Create and delete run on the io scheduler, and results arrive on the main thread, so
            // the listener and signOnline are called from there.
            val processAfterSyncSingle = envelopeCreateSingle.flatMap {
                serverEnvelopeId = it.envelopeId
                if (it.envelopeId != null)
                    // The create call cleared envelope.envelopeId: the local copy is cached under its local id
                    EnvelopeRepository().deleteCachedEnvelopeSingle(DSEnvelope(localEnvelopeId))
                else
                    null
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

            processAfterSyncSingle.subscribe(Consumer<String> {
                // The check uses the id captured in flatMap, not the emitted String.
                if (serverEnvelopeId == null) {
                    DSMCore.instance.monitoringAgent?.postProcess(performanceId)
                    listener.onError(
                            localEnvelopeId,
                            DSSigningException("Unable to create envelope")
                    )
                } else {
                    // The server id replaces the local id from here on; monitoring ends only after
                    // signOnline returns.
                    delegate.signOnline(context, serverEnvelopeId!!, listener, true)
                    DSMCore.instance.monitoringAgent?.postProcess(performanceId)
                }
            }, Consumer {
                // Any error from the create or delete step ends up here, and its message becomes
                // the exception text.
                DSMCore.instance.monitoringAgent?.postProcess(performanceId)
                listener.onError(localEnvelopeId, DSSigningException(it.message))
            })
        } else {
            DSMCore.instance.monitoringAgent?.postProcess(performanceId)
            listener.onError(localEnvelopeId, DSSigningException("Envelope contains no recipients"))
        }
    }
}
