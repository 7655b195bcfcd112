/*
 * Decides how to answer a cache request from the result of a local lookup for envelopeId. A
 * downloaded envelope is returned as is, and one still downloading is rejected with code 704. Any
 * other status, or a failed lookup, hands the request to delegate.cacheRemoteEnvelope with the
 * same listener. Every path ends the performance measurement for performanceId.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.listeners.DSCacheEnvelopeListener
import com.dalvoza.androidsdk.listeners.DSGetCachedEnvelopeListener
import com.dalvoza.androidsdk.util.DownloadStatus

class DSEnvelopeDelegateCacheEnvelopeClosure3(private val performanceId: Long?, private val cacheEnvelopeListener: DSCacheEnvelopeListener,
                                 private val delegate: DSEnvelopeDelegate, private val envelopeId: String) : DSGetCachedEnvelopeListener {

    override fun onComplete(envelope: DSEnvelope) {
        when (envelope.downloadStatus) {
            DownloadStatus.DOWNLOADED -> {
                DSMCore.instance.monitoringAgent?.postProcess(performanceId)
                cacheEnvelopeListener.onComplete(envelope)
            }

            DownloadStatus.DOWNLOADING -> {
                DSMCore.instance.monitoringAgent?.postProcess(performanceId)
                cacheEnvelopeListener.onError(
                    DSEnvelopeException(
                        "704",
                        "Envelope is Downloading"
                    )
                )
            }

            else -> {
                // Any status other than DOWNLOADED or DOWNLOADING falls through to the remote
                // fetch, and the measurement is ended once cacheRemoteEnvelope returns.
                delegate.cacheRemoteEnvelope(envelopeId, cacheEnvelopeListener)
                DSMCore.instance.monitoringAgent?.postProcess(performanceId)
            }
        }
    }

    /**
     * The lookup exception is not passed on, and the envelope is fetched remotely instead.
     */
    override fun onError(exception: DSEnvelopeException) {
        delegate.cacheRemoteEnvelope(envelopeId, cacheEnvelopeListener)
        DSMCore.instance.monitoringAgent?.postProcess(performanceId)
    }

}
