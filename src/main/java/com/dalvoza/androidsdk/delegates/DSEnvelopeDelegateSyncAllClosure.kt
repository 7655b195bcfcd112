/*
 * Observes the account-settings update that comes before syncing all envelopes. The subscription
 * is registered with the delegate's composite disposable. Whether the update completes or fails,
 * the sync of envelopeIdList still runs and the subscription is then removed. Only on success is
 * dateFormat saved in shared preferences.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.listeners.DSSyncAllEnvelopesListener
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

/**
 * Helper class for sync all account settings observing.
 */
internal class DSEnvelopeDelegateSyncAllClosure(
    private val context: Context,
    private val dateFormat: String,
    private val delegate: DSEnvelopeDelegate,
    private val envelopeIdList: List<String>,
    private val listener: DSSyncAllEnvelopesListener?,
    private val deleteCachedEnvelope: Boolean
) : CompletableObserver {

    /**
     * Set in onSubscribe, which RxJava calls before onComplete or onError, so it is normally
     * non-null when they run.
     */
    var putAccountSettingsDisposable: Disposable? = null

    override fun onComplete() {
        DSISharedPreferences(context).serverSignDateFormat = dateFormat
        delegate.syncAllEnvelopes(envelopeIdList, listener, deleteCachedEnvelope)
        putAccountSettingsDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
    }

    override fun onSubscribe(disposable: Disposable) {
        putAccountSettingsDisposable = disposable
        delegate.addDisposableToCompositeDisposable(disposable)
    }

    override fun onError(exception: Throwable) {
        DSMLog.e(DSEnvelopeDelegate.TAG, "Unable to update AccountSettings")
        // A failed settings update does not stop the sync; only the stored date format stays
        // unchanged.
        delegate.syncAllEnvelopes(envelopeIdList, listener, deleteCachedEnvelope)
        putAccountSettingsDisposable?.let { delegate.removeDisposableFromCompositeDisposable(it) }
    }
}
