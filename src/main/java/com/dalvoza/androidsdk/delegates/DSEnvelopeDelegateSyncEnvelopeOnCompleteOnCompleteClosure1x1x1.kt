/*
 * Observes the account-settings update that comes before syncing one envelope, like the sync-all
 * observer but also ending the performance measurement for performanceId. The subscription is
 * tracked in the delegate's composite disposable. On completion, dateFormat is stored in shared
 * preferences. On either outcome, startSync runs for the envelope, the disposable is removed and
 * postProcess is called.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.listeners.DSSyncEnvelopeListener
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

/**
 * Helper class for sync envelope account settings observing.
 */
internal class DSEnvelopeDelegateSyncEnvelopeOnCompleteOnCompleteClosure1x1x1(
    private val appContext: Context,
    private val dateFormat: String,
    private val delegate: DSEnvelopeDelegate,
    private val envelope: DSEnvelope,
    private val listener: DSSyncEnvelopeListener?,
    private val deleteCachedEnvelope: Boolean,
    private val performanceId: Long?
) : CompletableObserver {

    /**
     * Held so that the same disposable added in onSubscribe can be removed once the observer
     * finishes.
     */
    var putAccountSettingsDisposable: Disposable? = null

    override fun onComplete() {
        DSISharedPreferences(appContext).serverSignDateFormat = dateFormat
        delegate
                .startSync(
                        envelope,
                        listener,
                        deleteCachedEnvelope
                )
        putAccountSettingsDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
        // Called after startSync returns, so the measurement covers at least the synchronous part
        // of starting the sync.
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    override fun onSubscribe(disposable: Disposable) {
        putAccountSettingsDisposable = disposable
        delegate.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(exception: Throwable) {
        DSMLog.e(DSEnvelopeDelegate.TAG, "Unable to update AccountSettings")
        // A settings failure is only logged; the sync still starts, without updating the stored
        // date format.
        delegate.startSync(
                envelope,
                listener,
                deleteCachedEnvelope
        )
        putAccountSettingsDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }
}
