/*
 * Drives envelope operations for the UI layer. Each operation method posts a LOADING wrapper to
 * the LiveData kept for that operation, then asks the repository for an RxJava Single or
 * Completable. That work runs on the IO scheduler, and its outcome is delivered on the main thread
 * as a SUCCESS or ERROR wrapper. Observers read results only through the lazily created LiveData
 * fields, which only the setter groups near the end of the class write to. Because LOADING is set
 * synchronously through LiveData value assignment, operations are started from the main thread.
 */
package com.dalvoza.androidsdk.ui.viewmodels

import android.annotation.SuppressLint
import android.graphics.Bitmap

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.db.repository.EnvelopeRepository
import com.dalvoza.androidsdk.domain.rest.model.EnvelopeCreateResponse
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSSignatureType
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.ui.livedata.LiveDataWrapper
import com.dalvoza.androidsdk.ui.livedata.ResourceStatus
import com.dalvoza.esign.model.Envelope
import com.dalvoza.esign.model.UserSignature

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers

/**
 * Disposable handling comes from Kotlin interface delegation: IDisposableHandler calls, such as
 * clearAllDisposables in onCleared, are forwarded to the CompositeDisposableHandler instance
 * created together with this view model.
 */
internal class EnvelopeViewModel : ViewModel(),
    IDisposableHandler by CompositeDisposableHandler() {

    /**
     * Log tag passed to DSMLog when loading or deleting an envelope fails.
     */
    private val TAG = EnvelopeViewModel::class.java.simpleName
    /**
     * Each LiveData holder is built by its init helper on first access, so a channel that nothing
     * touches is never allocated. Once created, the same instance lives as long as the view model,
     * so an observer attached before or after an operation starts sees the latest wrapper.
     */
    internal val getEnvelopeLiveDataWrapper: MutableLiveData<LiveDataWrapper<DSEnvelope, DSSigningException>> by lazy { initGetEnvelopeLiveDataWrapper() }
    internal val deleteCachedEnvelopeLiveDataWrapper: MutableLiveData<LiveDataWrapper<String, DSEnvelopeException>> by lazy { initDeleteCachedEnvelopeLiveDataWrapper() }
    internal val cacheEnvelopeLiveDataWrapper: MutableLiveData<LiveDataWrapper<String, DSEnvelopeException>> by lazy { initCacheEnvelopeLiveDataWrapper() }
    internal val fetchEnvelopeLiveDataWrapper: MutableLiveData<LiveDataWrapper<Envelope, DSEnvelopeException>> by lazy { initFetchEnvelopeLiveDataWrapper() }
    /**
     * Signature and initials uploads carry no payload, so their success value is a null Unit and
     * only the status matters to observers.
     */
    internal val setRecipientSignatureLiveDataWrapper: MutableLiveData<LiveDataWrapper<Unit?, DSEnvelopeException>> by lazy { initSetRecipientSignatureLiveDataWrapper() }
    internal val setRecipientInitialsLiveDataWrapper: MutableLiveData<LiveDataWrapper<Unit?, DSEnvelopeException>> by lazy { initSetRecipientInitialsLiveDataWrapper() }
    /**
     * Success carries the requested signature type paired with the UserSignature returned for the
     * recipient, so one observer can serve both signature and initials requests.
     */
    internal val getRecipientDSSignatureLiveDataWrapper: MutableLiveData<LiveDataWrapper<Pair<DSSignatureType, UserSignature>, DSEnvelopeException>> by lazy { initGetRecipientSignatureLiveDataWrapper() }
    internal val createEnvelopeFromTemplateLiveDataWrapper: MutableLiveData<LiveDataWrapper<EnvelopeCreateResponse, DSTemplateException>> by lazy { initCreateEnvelopeFromTemplateLiveDataWrapper() }

    /**
     * Created with the view model; the getter is marked visible for tests so the repository
     * instance can be reached from test code.
     */
    @get:VisibleForTesting
    val envelopeRepository: EnvelopeRepository = EnvelopeRepository()

    /**
     * These helpers are used only by the lazy delegates above; each returns an empty
     * MutableLiveData with no initial value, so observers receive nothing until the first setter
     * runs.
     */
    private fun initGetEnvelopeLiveDataWrapper(): MutableLiveData<LiveDataWrapper<DSEnvelope, DSSigningException>> {
        return MutableLiveData()
    }

    private fun initDeleteCachedEnvelopeLiveDataWrapper(): MutableLiveData<LiveDataWrapper<String, DSEnvelopeException>> {
        return MutableLiveData()
    }

    private fun initCacheEnvelopeLiveDataWrapper(): MutableLiveData<LiveDataWrapper<String, DSEnvelopeException>> {
        return MutableLiveData()
    }

    private fun initFetchEnvelopeLiveDataWrapper(): MutableLiveData<LiveDataWrapper<Envelope, DSEnvelopeException>> {
        return MutableLiveData()
    }

    private fun initSetRecipientSignatureLiveDataWrapper(): MutableLiveData<LiveDataWrapper<Unit?, DSEnvelopeException>> {
        return MutableLiveData()
    }

    private fun initSetRecipientInitialsLiveDataWrapper(): MutableLiveData<LiveDataWrapper<Unit?, DSEnvelopeException>> {
        return MutableLiveData()
    }

    private fun initGetRecipientSignatureLiveDataWrapper(): MutableLiveData<LiveDataWrapper<Pair<DSSignatureType, UserSignature>, DSEnvelopeException>> {
        return MutableLiveData()
    }

    private fun initCreateEnvelopeFromTemplateLiveDataWrapper(): MutableLiveData<LiveDataWrapper<EnvelopeCreateResponse, DSTemplateException>> {
        return MutableLiveData()
    }

    /**
     * Plain accessor returning the same instance as the getEnvelopeLiveDataWrapper property;
     * calling it forces the lazy creation if that has not happened yet.
     */
    fun getEnvelopeLiveDataWrapper(): MutableLiveData<LiveDataWrapper<DSEnvelope, DSSigningException>> {
        return getEnvelopeLiveDataWrapper
    }

    @SuppressLint("CheckResult")
    fun getEnvelope(envelopeId: String, useCache: Boolean = false, refresh: Boolean = false) {
        // LOADING is published before the repository is asked, so even the null branch below
        // produces the sequence LOADING then ERROR.
        getEnvelopeSetLiveDataWrapperLoading()
        // useCache and refresh are handed straight to the repository; a null result means no
        // Single was produced for this request.
        val getEnvelopeSingle =
            envelopeRepository.getCachedEnvelopeSingle(envelopeId, useCache, refresh)

        // On a null Single the call ends right after publishing ERROR and nothing is subscribed.
        if (getEnvelopeSingle == null) {
            getEnvelopeSetLiveDataWrapperException(DSSigningException("Unable to load envelope"))
            return
        }

        // The Single runs on the IO scheduler and its callbacks run on the main thread, which the
        // LiveData setters need because they assign value directly.
        getEnvelopeSingle
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(
                { dsEnvelope ->
                    if (dsEnvelope.recipients.isNullOrEmpty()) {
                        // We check to make sure an envelope contains recipients here. If a user
                        // has requested an envelope it must contain at least one valid recipient
                        // before proceeding to signing.
                        getEnvelopeSetLiveDataWrapperException(DSSigningException("Envelope contains no recipients"))
                    } else {
                        getEnvelopeSetLiveDataWrapperSuccessValue(dsEnvelope)
                    }
                },
                { throwable ->
                    DSMLog.e(TAG, "Error loading envelope", throwable)
                    // Any failure from the Single is logged with its throwable, then replaced by
                    // one fixed signing exception, so observers get this message rather than the
                    // original one.
                    getEnvelopeSetLiveDataWrapperException(DSSigningException("No envelope found"))
                }
            )
    }

    /*
        Delete cached data
    */
    @SuppressLint("CheckResult")
    fun deleteCachedEnvelope(envelope: DSEnvelope) {
        // This overload is also entered from the id-based overload below, so a delete by id emits
        // LOADING twice before its final result.
        deleteCachedEnvelopeSetLiveDataWrapperLoading()

        val deleteCachedEnvelopeSingle =
            envelopeRepository.deleteCachedEnvelopeSingle(envelope)

        // A null Single is reported with a different error code from a failed Single further down,
        // so observers can tell the two cases apart.
        if (deleteCachedEnvelopeSingle == null) {
            deleteCachedEnvelopeSetLiveDataWrapperException(
                DSEnvelopeException(
                    "23",
                    "Error in accessing DB"
                )
            )
            return
        }

        // The string emitted by the repository's delete Single is forwarded unchanged as the
        // SUCCESS data.
        deleteCachedEnvelopeSingle
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(
                { res ->
                    deleteCachedEnvelopeSetLiveDataWrapperSuccessValue(res)
                },
                { throwable ->
                    DSMLog.e(TAG, throwable)
                    // The throwable's message is copied into the exception and is null if the
                    // failure carried none.
                    deleteCachedEnvelopeSetLiveDataWrapperException(
                        DSEnvelopeException(
                            "22",
                            throwable.message
                        )
                    )
                }
            )
    }

    /**
     * Deletes in two steps: the cached envelope is loaded first and, on success, handed to the
     * DSEnvelope overload on the main thread. For a found envelope, observers see LOADING, LOADING
     * again from the nested call, then SUCCESS with the delete result. A failed lookup ends at
     * LOADING then ERROR with the stream-failure code.
     */
    @SuppressLint("CheckResult")
    fun deleteCachedEnvelope(envelopeId: String) {
        deleteCachedEnvelopeSetLiveDataWrapperLoading()

        // Uses the single-argument form of the repository lookup, unlike getEnvelope, which passes
        // useCache and refresh explicitly.
        val fetchCachedEnvelopeSingle =
            envelopeRepository.getCachedEnvelopeSingle(envelopeId)

        if (fetchCachedEnvelopeSingle == null) {
            deleteCachedEnvelopeSetLiveDataWrapperException(
                DSEnvelopeException(
                    "23",
                    "Error in accessing DB"
                )
            )
            return
        }

        // Only the lookup is subscribed here; the delete itself is subscribed inside the nested
        // call, so that overload publishes its success or failure.
        fetchCachedEnvelopeSingle
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(
                { dsEnvelope ->
                    deleteCachedEnvelope(dsEnvelope)
                },
                { throwable ->
                    DSMLog.e(TAG, throwable)
                    deleteCachedEnvelopeSetLiveDataWrapperException(
                        DSEnvelopeException(
                            "22",
                            throwable.message
                        )
                    )
                }
            )
    }

    /*
        Cache the envelope
     */
    @SuppressLint("CheckResult")
    fun cacheEnvelope(envelope: DSEnvelope) {
        // There is no null branch here: the repository Single is chained directly. Failures are
        // wrapped with their message under a fixed code and are not logged.
        cacheEnvelopeSetLiveDataWrapperLoading()
        envelopeRepository.getCacheEnvelopeSingle(envelope)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { res ->
                    cacheEnvelopeSetLiveDataWrapperSuccessValue(res)
                },
                { throwable ->
                    cacheEnvelopeSetLiveDataWrapperException(
                        DSEnvelopeException(
                            "17",
                            throwable.message
                        )
                    )
                }
            )
    }

    /*
      Fetch envelope
  */
    @SuppressLint("CheckResult")
    fun fetchEnvelope(envelopeId: String) {
        // Publishes the remote model Envelope rather than a DSEnvelope through its own LiveData.
        // Every failure is mapped to the same fixed code, whatever its cause, and keeps only the
        // throwable's message.
        fetchEnvelopeSetLiveDataWrapperLoading()
        envelopeRepository.fetchEnvelopeSingle(envelopeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { envelope ->
                    fetchEnvelopeSetLiveDataWrapperSuccessValue(envelope)
                },
                { throwable ->
                    fetchEnvelopeSetLiveDataWrapperException(
                        DSEnvelopeException(
                            "401",
                            throwable.message
                        )
                    )
                }
            )
    }

    /*
   Set Signature image for a recipient
*/
    @SuppressLint("CheckResult")
    fun setRecipientSignature(
        envelopeId: String,
        recipientId: String,
        image: Bitmap
    ) {
        // Starts a Completable upload of the signature bitmap for one recipient of one envelope;
        // completion publishes SUCCESS.
        setRecipientSignatureSetLiveDataWrapperLoading()

        envelopeRepository.setRecipientSignature(envelopeId, recipientId, image)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableCompletableObserver() {
                // A Completable has no value to forward, so SUCCESS is published with a null Unit.
                override fun onComplete() {
                    setRecipientSignatureSetLiveDataWrapperSuccessValue(null)
                }

                // A DSEnvelopeException is published unchanged, keeping the code and message set
                // by the repository.
                override fun onError(exception: Throwable) {
                    val e = exception as? DSEnvelopeException
                    e?.let { setRecipientSignatureSetLiveDataWrapperException(it) }
                }
            })
    }

    /*
  Set Initials image for a recipient
*/
    @SuppressLint("CheckResult")
    fun setRecipientInitials(
        envelopeId: String,
        recipientId: String,
        image: Bitmap
    ) {
        // Same flow as setRecipientSignature but against the initials LiveData and repository
        // method, so the two uploads can be observed independently.
        setRecipientInitialsSetLiveDataWrapperLoading()

        envelopeRepository.setRecipientInitials(envelopeId, recipientId, image)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableCompletableObserver() {
                override fun onComplete() {
                    setRecipientInitialsSetLiveDataWrapperSuccessValue(null)
                }

                override fun onError(exception: Throwable) {
                    val e = exception as? DSEnvelopeException
                    e?.let { setRecipientInitialsSetLiveDataWrapperException(it) }
                }
            })
    }


    /*
   Get signature/initial part
 */
    @SuppressLint("CheckResult")
    fun getRecipientSignature(
        envelopeId: String,
        recipientId: String,
        typeDS: DSSignatureType
    ) {
        // The signature type is not sent to the repository; it is only given to the success
        // handler so the returned UserSignature can be paired with the kind that was asked for.
        getRecipientSignatureSetLiveDataWrapperLoading()
        envelopeRepository.getRecipientSignature(envelopeId, recipientId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                EnvelopeViewModelGetRecipientSignatureClosure(typeDS, this),
                {
                    getRecipientSignatureSetLiveDataWrapperException(
                        it as DSEnvelopeException
                    )
                }
            )
    }

    /*
   Create Envelope from Template
    */
    @SuppressLint("CheckResult")
    fun createEnvelopeFromTemplate(templateId: String, envelope: DSEnvelope) {
        createEnvelopeFromTemplateSetLiveDataWrapperLoading()
        // Uses a newly constructed repository rather than the envelopeRepository property, so
        // anything set up on that property does not affect this call.
        EnvelopeRepository().createEnvelopeFromTemplateSingle(templateId, envelope)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    createEnvelopeFromTemplateSetLiveDataWrapperSuccessValue(response)
                },
                { throwable ->
                    createEnvelopeFromTemplateSetLiveDataWrapperException(
                        DSTemplateException(
                            throwable.message
                        )
                    )
                }
            )
    }

    /*
    Common setter
 */
    private fun getEnvelopeSetLiveDataWrapperLoading() {
        // Every setter group follows one shape: LOADING carries neither data nor error, ERROR
        // carries only the exception, and SUCCESS carries only the data. Each group then funnels
        // into a single value setter that writes its LiveData.
        getEnvelopeSetLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.LOADING, null, null))
    }

    private fun getEnvelopeSetLiveDataWrapperException(exception: DSSigningException?) {
        getEnvelopeSetLiveDataWrapperValue(
            LiveDataWrapper(
                ResourceStatus.ERROR,
                null,
                exception
            )
        )
    }

    private fun getEnvelopeSetLiveDataWrapperSuccessValue(dsEnvelope: DSEnvelope?) {
        getEnvelopeSetLiveDataWrapperValue(
            LiveDataWrapper(
                ResourceStatus.SUCCESS,
                dsEnvelope,
                null
            )
        )
    }

    /**
     * Writes through value rather than postValue, so callers must be on the main thread; the Rx
     * callbacks meet this through observeOn, and the LOADING calls meet it through the caller's
     * thread.
     */
    private fun getEnvelopeSetLiveDataWrapperValue(dsEnvelopeLiveDataWrapper: LiveDataWrapper<DSEnvelope, DSSigningException>) {
        getEnvelopeLiveDataWrapper.value = dsEnvelopeLiveDataWrapper
    }

    /*
        Common Setters
    */
    private fun deleteCachedEnvelopeSetLiveDataWrapperLoading() {
        deleteCachedEnvelopeSetLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.LOADING, null, null))
    }

    /**
     * Takes a nullable exception, so an ERROR wrapper can be posted with no exception object.
     */
    private fun deleteCachedEnvelopeSetLiveDataWrapperException(e: DSEnvelopeException?) {
        deleteCachedEnvelopeSetLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.ERROR, null, e))
    }

    private fun deleteCachedEnvelopeSetLiveDataWrapperSuccessValue(res: String?) {
        deleteCachedEnvelopeSetLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.SUCCESS, res, null))
    }

    private fun deleteCachedEnvelopeSetLiveDataWrapperValue(value: LiveDataWrapper<String, DSEnvelopeException>) {
        deleteCachedEnvelopeLiveDataWrapper.value = value
    }

    /*
    Common Setters
    */
    private fun cacheEnvelopeSetLiveDataWrapperLoading() {
        cacheEnvelopeSetLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.LOADING, null, null))
    }

    private fun cacheEnvelopeSetLiveDataWrapperException(e: DSEnvelopeException?) {
        cacheEnvelopeSetLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.ERROR, null, e))
    }

    private fun cacheEnvelopeSetLiveDataWrapperSuccessValue(res: String?) {
        cacheEnvelopeSetLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.SUCCESS, res, null))
    }

    /**
     * From here on the value parameters are nullable, which would let a null clear the LiveData,
     * though every shown caller passes a built wrapper.
     */
    private fun cacheEnvelopeSetLiveDataWrapperValue(value: LiveDataWrapper<String, DSEnvelopeException>?) {
        cacheEnvelopeLiveDataWrapper.value = value
    }

    /*
    Common Setters
    */
    private fun fetchEnvelopeSetLiveDataWrapperLoading() {
        fetchEnvelopeSetLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.LOADING, null, null))
    }

    private fun fetchEnvelopeSetLiveDataWrapperException(e: DSEnvelopeException?) {
        fetchEnvelopeSetLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.ERROR, null, e))
    }

    private fun fetchEnvelopeSetLiveDataWrapperSuccessValue(res: Envelope?) {
        fetchEnvelopeSetLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.SUCCESS, res, null))
    }

    private fun fetchEnvelopeSetLiveDataWrapperValue(value: LiveDataWrapper<Envelope, DSEnvelopeException>?) {
        fetchEnvelopeLiveDataWrapper.value = value
    }

    /*
        Common Setters
    */
    private fun setRecipientSignatureSetLiveDataWrapperLoading() {
        setRecipientSignatureSetLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.LOADING, null, null))
    }

    private fun setRecipientSignatureSetLiveDataWrapperException(e: DSEnvelopeException?) {
        setRecipientSignatureSetLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.ERROR, null, e))
    }

    /**
     * The nullable Unit parameter lets onComplete pass null, so this channel's SUCCESS wrapper
     * never holds data.
     */
    private fun setRecipientSignatureSetLiveDataWrapperSuccessValue(res: Unit?) {
        setRecipientSignatureSetLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.SUCCESS, res, null))

    }

    private fun setRecipientSignatureSetLiveDataWrapperValue(value: LiveDataWrapper<Unit?, DSEnvelopeException>?) {
        setRecipientSignatureLiveDataWrapper.value = value
    }

    /*
        Common Setters
    */
    private fun setRecipientInitialsSetLiveDataWrapperLoading() {
        setRecipientInitialsSetLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.LOADING, null, null))
    }

    private fun setRecipientInitialsSetLiveDataWrapperException(e: DSEnvelopeException?) {
        setRecipientInitialsSetLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.ERROR, null, e))
    }

    private fun setRecipientInitialsSetLiveDataWrapperSuccessValue(res: Unit?) {
        setRecipientInitialsSetLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.SUCCESS, res, null))
    }

    private fun setRecipientInitialsSetLiveDataWrapperValue(value: LiveDataWrapper<Unit?, DSEnvelopeException>?) {
        setRecipientInitialsLiveDataWrapper.value = value
    }

    /*
        Common Setters
    */
    private fun getRecipientSignatureSetLiveDataWrapperLoading() {
        getRecipientSignatureSetLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.LOADING, null, null))
    }

    private fun getRecipientSignatureSetLiveDataWrapperException(e: DSEnvelopeException?) {
        getRecipientSignatureSetLiveDataWrapperValue(
            LiveDataWrapper(
                ResourceStatus.ERROR,
                null,
                e
            )
        )
    }

    /**
     * Internal rather than private, unlike the other setters, so code outside this class in the
     * same module can publish a signature result.
     */
    internal fun getRecipientSignatureSetLiveDataWrapperSuccessValue(res: Pair<DSSignatureType, UserSignature>?) {
        getRecipientSignatureSetLiveDataWrapperValue(
            LiveDataWrapper(
                ResourceStatus.SUCCESS,
                res,
                null
            )
        )
    }

    private fun getRecipientSignatureSetLiveDataWrapperValue(value: LiveDataWrapper<Pair<DSSignatureType, UserSignature>, DSEnvelopeException>?) {
        getRecipientDSSignatureLiveDataWrapper.value = value
    }

    /*
       Common Setters
    */
    private fun createEnvelopeFromTemplateSetLiveDataWrapperLoading() {
        createEnvelopeFromTemplateSetLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.LOADING, null, null))
    }

    private fun createEnvelopeFromTemplateSetLiveDataWrapperException(e: DSTemplateException?) {
        createEnvelopeFromTemplateSetLiveDataWrapperValue(
            LiveDataWrapper(
                ResourceStatus.ERROR,
                null,
                e
            )
        )
    }

    private fun createEnvelopeFromTemplateSetLiveDataWrapperSuccessValue(res: EnvelopeCreateResponse?) {
        createEnvelopeFromTemplateSetLiveDataWrapperValue(
            LiveDataWrapper(
                ResourceStatus.SUCCESS,
                res,
                null
            )
        )
    }

    private fun createEnvelopeFromTemplateSetLiveDataWrapperValue(value: LiveDataWrapper<EnvelopeCreateResponse, DSTemplateException>
    ) {
        createEnvelopeFromTemplateLiveDataWrapper.value = value
    }

    /**
     * Runs when the owner is finished with the view model and clears whatever disposables the
     * delegated handler holds.
     */
    override fun onCleared() {
        clearAllDisposables()
    }
}
