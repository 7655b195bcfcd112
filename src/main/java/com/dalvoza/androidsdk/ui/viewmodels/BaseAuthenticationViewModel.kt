/*
 * Runs the follow-up requests after a DSUser signs in. getSettings fetches the account settings on
 * an IO thread and stores them. It then either reports the user as a success right away, or first
 * calls getUserSignature when pre-configured signatures are enabled for offline signing.
 * getUserSignature finds the default signature, saves its signature image and then its initials
 * image in the secure store, and reports the user as a success afterwards. getConsumerDisclosure
 * runs on its own and saves the disclosure to the database. Every subscription is added to the
 * composite disposable inherited from BaseViewModel.
 */
package com.dalvoza.androidsdk.ui.viewmodels

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.db.repository.ConsumerDisclosureRepository
import com.dalvoza.androidsdk.domain.rest.service.AccountService
import com.dalvoza.androidsdk.domain.rest.service.UserSignatureService
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.esign.model.UserSignature
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

/**
 * Results are a DSUser and failures are a DSAuthenticationException; subclasses must supply
 * setLiveDataWrapperValue.
 */
internal abstract class BaseAuthenticationViewModel(
    private val accountService: AccountService,
    private val sharedPreferences: DSISharedPreferences
) :
    BaseViewModel<DSUser, DSAuthenticationException>(), IDisposableHandler {

    /**
     * Because this is a var, another instance can be assigned, and getUserSignature uses whichever
     * instance is set when it runs.
     */
    internal var userSignatureService: UserSignatureService = UserSignatureService()

    /**
     * Get the account settings and save them in `SharedPreferences` for future use.
     */
    internal fun getSettings(user: DSUser) {
        // The catch only handles a DSAuthenticationException thrown while the chain is built or
        // subscribed; errors emitted later go to the error lambda instead.
        try {
            val settingsDisposable = accountService.getAccountSettings(user.accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { accountSettingInformation ->
                        sharedPreferences.storeAccountSettingsValues(accountSettingInformation)
                        // The flag is read from a new DSISharedPreferences built from the core
                        // context, not from the injected sharedPreferences.
                        val context = DSMCore.getInstance().context
                        val defaultSharedPreferences = DSISharedPreferences(context)
                        // With the flag on, success is reported by getUserSignature once the
                        // images are handled; with it off, the user is reported at once.
                        if (defaultSharedPreferences.enablePreConfiguredSignatureInOfflineSigning) {
                            getUserSignature(user)
                        } else {
                            setLiveDataWrapperSuccessValue(user)
                        }

                    },
                    { error ->
                        DSMLog.e(TAG, "Error in GetSettings: " + error.message)
                        // A settings failure is the only path in this class that posts an ERROR
                        // state.
                        setLiveDataWrapperException(DSAuthenticationException(error.message))
                    }
                )
            // Keeping the disposable lets clearAllDisposables cancel the request if the view model
            // is cleared first.
            addDisposableToCompositeDisposable(settingsDisposable);
        } catch (e: DSAuthenticationException) {
            DSMLog.e(TAG, "Error in GetSettings: " + e.message)
            setLiveDataWrapperException(DSAuthenticationException(e.message))
        }
    }

    private fun getUserSignature(user: DSUser) {
        // Only the first signature whose isDefault is the string "true" is used. Whatever happens,
        // the user is reported as a success, so a failed image download never fails
        // authentication.
        userSignatureService.getUserSignatures(
            user.accountId, user.userId
        ).flatMap { userSignaturesInformation ->
            val userSignature: UserSignature? =
                userSignaturesInformation.userSignatures?.filter { it.isDefault == "true" }?.firstOrNull()
            // Store the default signature image, then fetch its initials image
            if (userSignature != null) {
                // The two image requests run in order: the signature image bytes are stored under
                // "UserSignature" before the initials request starts.
                userSignatureService.getUserSignatureImage(
                    user.accountId, user.userId,
                    "signature_image", userSignature.signatureId
                ).flatMap {
                    val secureStore = DSMCore.getInstance().secureStore
                    // bytes() reads the whole body into memory; if the secure store is null, the
                    // bytes are fetched but not saved.
                    val userSignatureBytes = it.bytes()
                    if (userSignatureBytes != null && secureStore != null) {
                        secureStore.setData("UserSignature", userSignatureBytes)
                    }
                    userSignatureService.getUserSignatureImage(
                        user.accountId, user.userId,
                        "initials_image", userSignature.signatureId
                    )
                }.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.trampoline())
            } else {
                null
            }
        }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : SingleObserver<ResponseBody> {
            // This field holds the subscription's own disposable, so it can be removed from the
            // composite once the chain ends.
            var userSignatureDisposable: Disposable? = null
            override fun onSuccess(responseBody: ResponseBody) {
                // onSubscribe has already set the field, so the finished subscription is taken out
                // of the composite here.
                userSignatureDisposable?.let { removeDisposableFromCompositeDisposable(it) }
                val secureStore = DSMCore.getInstance().secureStore
                val userInitials = responseBody.bytes()
                if (userInitials != null && secureStore != null) {
                    // The initials are stored under "UserInitials", next to the "UserSignature"
                    // entry written earlier.
                    secureStore.setData("UserInitials", userInitials)
                }
                setLiveDataWrapperSuccessValue(user)

            }

            override fun onSubscribe(disposable: Disposable) {
                this.userSignatureDisposable = disposable
                addDisposableToCompositeDisposable(disposable)
            }

            // Any failure in the chain is logged at debug level only. A signature image stored
            // before the failure stays in the secure store.
            override fun onError(exception: Throwable) {
                userSignatureDisposable?.let { removeDisposableFromCompositeDisposable(it) }
                DSMLog.d(TAG, exception)
                // The user is still reported as a success, the same as on the success path.
                setLiveDataWrapperSuccessValue(user)
            }
        })

    }

    /**
     * Get the consumer disclosure information
     * from the server and stores it in the database.
     */
    internal fun getConsumerDisclosure(user: DSUser) {
        // Observing on trampoline keeps the callback on the IO thread that emits, so the database
        // write stays off the main thread.
        try {
            val disclosureDisposable =
                accountService.getAccountConsumerDisclosure(user.accountId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.trampoline())
                    .subscribe(
                        { consumerDisclosure ->
                            ConsumerDisclosureRepository().saveConsumerDisclosureToDb(
                                consumerDisclosure
                            )
                        },
                        { exception ->
                            DSMLog.e(
                                TAG,
                                "exception in fetching consumer disclosure " + exception.message,
                                exception
                            )
                        }
                    )

            // Failures are only logged and nothing is posted to LiveData, so the disclosure has no
            // effect on the authentication result.
            addDisposableToCompositeDisposable(disclosureDisposable)
        } catch (e: DSAuthenticationException) {
            DSMLog.e(
                TAG,
                "exception in fetching consumer disclosure " + e.message,
                e
            )
        }
    }

    companion object {
        private val TAG = BaseAuthenticationViewModel::class.java.simpleName
    }
}
