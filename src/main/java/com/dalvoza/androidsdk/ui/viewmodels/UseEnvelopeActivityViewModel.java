/*
 * Holds one envelope for a screen and loads it through an EnvelopeRepository, reporting each load
 * as LOADING, then SUCCESS or ERROR, on a LiveData that observers watch. The loading method posts
 * LOADING at once, runs the repository's Single on the io scheduler and handles its result on the
 * main thread, where the envelope is both stored and posted. The recipient list starts empty and
 * is handed out as the same mutable instance, so callers edit it in place. Subscriptions are kept
 * in a CompositeDisposable that is cleared with the ViewModel, so a load still running then never
 * reaches its callbacks.
 */
package com.dalvoza.androidsdk.ui.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalvoza.androidsdk.core.util.DSMLog;
import com.dalvoza.androidsdk.domain.db.repository.EnvelopeRepository;
import com.dalvoza.androidsdk.dsmodels.DSEnvelope;
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient;
import com.dalvoza.androidsdk.exceptions.DSTemplateException;
import com.dalvoza.androidsdk.ui.livedata.LiveDataWrapper;
import com.dalvoza.androidsdk.ui.livedata.ResourceStatus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the envelope created from a template and its editable list of recipients.
 * Java, so that callers read its members both as properties and through their getters.
 */
public class UseEnvelopeActivityViewModel extends ViewModel {
    private static final String TAG = UseEnvelopeActivityViewModel.class.getSimpleName();

    private final EnvelopeRepository envelopeRepository = new EnvelopeRepository();
    /**
     * Every state is posted with setValue, which must run on the main thread; the subscribe
     * callbacks get there through observeOn.
     */
    private final MutableLiveData<LiveDataWrapper<DSEnvelope, DSTemplateException>> envelopeLiveDataWrapper =
            new MutableLiveData<>();
    /**
     * Returned as is by getEnvelopeRecipients, so whatever callers add or remove is shared with
     * this ViewModel; nothing in this class fills it.
     */
    private final List<DSEnvelopeRecipient> envelopeRecipients = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until either setEnvelope runs or a load succeeds; a later load overwrites a value set
     * by hand.
     */
    private DSEnvelope envelope;

    public MutableLiveData<LiveDataWrapper<DSEnvelope, DSTemplateException>> getEnvelopeLiveDataWrapper() {
        return envelopeLiveDataWrapper;
    }

    public List<DSEnvelopeRecipient> getEnvelopeRecipients() {
        return envelopeRecipients;
    }

    public DSEnvelope getEnvelope() {
        return envelope;
    }

    public void setEnvelope(DSEnvelope envelope) {
        this.envelope = envelope;
    }

    /**
     * Loads the envelope with the given id and posts it to [getEnvelopeLiveDataWrapper].
     */
    public void getEnvelope(String envelopeId, boolean useCache) {
        // Posted before the request starts so observers can show progress; because it uses
        // setValue, this method must itself be called on the main thread.
        envelopeLiveDataWrapper.setValue(new LiveDataWrapper<>(ResourceStatus.LOADING, null, null));
        Single<DSEnvelope> envelopeSingle = envelopeRepository.getCachedEnvelopeSingle(envelopeId, useCache, false);
        // A null Single from the repository counts as a failed load and is posted as ERROR without
        // subscribing.
        if (envelopeSingle == null) {
            envelopeLiveDataWrapper.setValue(new LiveDataWrapper<>(ResourceStatus.ERROR, null,
                    new DSTemplateException("Unable to load envelope")));
            return;
        }
        disposables.add(envelopeSingle
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dsEnvelope -> {
                    // Stored before posting, so an observer that calls getEnvelope() inside its
                    // SUCCESS callback already sees the new envelope.
                    envelope = dsEnvelope;
                    envelopeLiveDataWrapper.setValue(new LiveDataWrapper<>(ResourceStatus.SUCCESS, dsEnvelope, null));
                }, throwable -> {
                    DSMLog.INSTANCE.e(TAG, "Error loading envelope", throwable);
                    // Only the message of the throwable is carried into the DSTemplateException;
                    // the throwable itself goes only to the log.
                    envelopeLiveDataWrapper.setValue(new LiveDataWrapper<>(ResourceStatus.ERROR, null,
                            new DSTemplateException(throwable.getMessage())));
                }));
    }

    @Override
    protected void onCleared() {
        // clear disposes all pending loads but leaves the container usable, unlike dispose.
        disposables.clear();
    }
}
