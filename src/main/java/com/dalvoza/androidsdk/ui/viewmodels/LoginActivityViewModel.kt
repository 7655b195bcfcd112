/*
 * Finishes a login that starts from an authorization code. The code is exchanged for a token, the
 * session is stored, and user info is fetched with the new access token. An account is then chosen
 * and the resulting user is persisted. fetchAuthToken runs this chain off the main thread and
 * hands the user info to processUserInfo on the main thread. processUserInfo fills userInfo and
 * newAuthUser, and storeAuthUser reads both fields, so it does nothing until processUserInfo has
 * run. Results and errors reach observers through userInfoLiveDataWrapper.
 */
package com.dalvoza.androidsdk.ui.viewmodels

import android.content.Context
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.network.model.DSMNetworkConfig
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.AuthInfo
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.models.AuthSession
import com.dalvoza.androidsdk.domain.models.AuthUser
import com.dalvoza.androidsdk.domain.rest.model.Account
import com.dalvoza.androidsdk.domain.rest.model.UserInfo
import com.dalvoza.androidsdk.domain.rest.service.AccountService
import com.dalvoza.androidsdk.domain.rest.service.AuthenticationService
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.dsmodels.DSAccount
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.ui.livedata.LiveDataWrapper
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class LoginActivityViewModel(
    private val authenticationService: AuthenticationService,
    accountService: AccountService,
    sharedPreferences: DSISharedPreferences
) : BaseAuthenticationViewModel(accountService, sharedPreferences) {

    private val TAG = LoginActivityViewModel::class.java.simpleName

    /**
     * Carries either the logged-in DSUser or a DSAuthenticationException to the observing screen.
     */
    internal val userInfoLiveDataWrapper:
        MutableLiveData<LiveDataWrapper<DSUser, DSAuthenticationException>> by lazy {
        initUserInfoLiveDataWrapper()
    }

    /**
     * Set by processUserInfo and consumed by storeAuthUser; it stays null until the first user
     * info arrives.
     */
    private var userInfo: UserInfo? = null
    /**
     * Kept after a different-account rejection, so clearCachedDataAndStoreAuthUser can still store
     * this user later.
     */
    private var newAuthUser: AuthUser? = null

    var isDialogShown = false

    private fun initUserInfoLiveDataWrapper():
        MutableLiveData<LiveDataWrapper<DSUser, DSAuthenticationException>> {
        return MutableLiveData()
    }

    @VisibleForTesting
    fun getUserInfoLiveDataWrapper():
        MutableLiveData<LiveDataWrapper<DSUser, DSAuthenticationException>> {
        return userInfoLiveDataWrapper
    }

    /**
     * Base-class result setters write here, so every outcome lands in userInfoLiveDataWrapper.
     * LiveData.value may only be assigned on the main thread.
     */
    override fun setLiveDataWrapperValue(
        liveDataWrapper: LiveDataWrapper<DSUser, DSAuthenticationException>
    ) {
        userInfoLiveDataWrapper.value = liveDataWrapper
    }

    fun fetchAuthToken(context: Context, authCode: String, userAccountId: String? = null) {
        clearAllDisposables()

        val authTokenObservable = authenticationService.getAuthTokenObservable(authCode)
        val disposable = authTokenObservable
            .doOnNext { authTokenResponse ->
                if (TextUtils.isEmpty(authTokenResponse.access_token)) {
                    setLiveDataWrapperException(
                        DSAuthenticationException(
                            ERROR_AUTHENTICATION_AUTHTOKEN_NULL
                        )
                    )
                }

                // When AuthToken is received, update AuthSession.
                with(authTokenResponse) {
                    // The session is saved before the user info request so that processUserInfo
                    // can later read it from AuthInfo.authSession. The raw expires_in value is
                    // first passed through AuthUtils to get the stored expiry.
                    AuthUtils.setAuthSession(
                        AuthSession(
                            access_token,
                            refresh_token,
                            AuthUtils.getNormalizedExpiryTime(expires_in),
                            null
                        )
                    )
                }
            }
            .flatMap { authTokenResponse ->
                authenticationService.getUserInfoObservable(authTokenResponse.access_token)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                processUserInfo(context, it, userAccountId)
            }, {
                // Failures of either the token request or the user info request end here and are
                // reported with the throwable's message.
                DSMLog.e(TAG, it)
                setLiveDataWrapperException(DSAuthenticationException(it.message))
            })

        // Registered so that it is released along with the view model's other subscriptions.
        addDisposableToCompositeDisposable(disposable)
    }

    private fun processUserInfo(
        context: Context,
        retrievedUserInfo: UserInfo,
        restartSDKForAccountId: String? = null
    ) {
        userInfo = retrievedUserInfo
        // Account choice works in three steps: accounts matching the requested id, otherwise the
        // default accounts, otherwise the first account of any kind. For example, with A as
        // default plus B, id "B" gives [B], while id "C" or no id gives [A].
        var accounts: List<Account> = emptyList()
        restartSDKForAccountId?.let { accountId ->
            accounts = retrievedUserInfo.accounts.filter { it.account_id == accountId }
        }
        // Fall back to the default accounts when no account matched the requested id
        if (accounts.isEmpty()) {
            accounts = retrievedUserInfo.accounts.filter { it.is_default }
        }
        val defaultAccount = if (accounts.isNotEmpty()) {
            accounts[0]
        } else {
            DSMLog.d(TAG, "There is no default account")
            retrievedUserInfo.accounts.firstOrNull()
        }

        // Only the filtered accounts are listed. In the fallback where nothing matched and no
        // account is default, accountList is empty even though defaultAccount is set.
        val accountList = accounts.map {
            DSAccount(it.account_name, it.account_id, it.is_default)
        }

        // The account id becomes an empty string when the user has no accounts at all.
        val dsUser = com.dalvoza.androidsdk.dsmodels.DSUser(
            retrievedUserInfo.sub,
            retrievedUserInfo.name,
            retrievedUserInfo.email,
            defaultAccount?.account_id ?: "",
            accountList
        )

        // Set site for Telemetry and point the REST base URL at the account's server
        defaultAccount?.base_uri?.let {
            // These global settings change even if the login is rejected below for being a
            // different account.
            DSMCore.getInstance().telemetryDelegate.setSite(it)
            DSMCore.getInstance().networkConfig = DSMNetworkConfig(
                DSMCore.getInstance().networkConfig.accountServerBaseUrl,
                it + "/restapi/"
            )
        }

        // The session comes from AuthInfo if present, otherwise from the already stored user.
        newAuthUser = AuthUser(
            dsUser,
            AuthInfo.authSession ?: AuthUtils.getAuthUser().authSession,
            defaultAccount?.base_uri + "/restapi/"
        )
        // Null means no user is stored yet, so there is nothing to compare against.
        val existingAuthUser = try {
            // It can result to DSAuthenticationException when there is no authinfo.
            AuthUtils.getAuthUser()
        } catch (e: DSAuthenticationException) {
            null
        }

        if (existingAuthUser != null) {
            // The comparison ignores case. On a mismatch the stored user is left untouched, and
            // the caller can decide to call clearCachedDataAndStoreAuthUser.
            if (!newAuthUser?.user?.accountId.equals(existingAuthUser.user.accountId, true)) {
                DSMLog.e(TAG, ERROR_AUTHENTICATION_LOGGED_IN_WITH_DIFFERENT_ACCOUNT)
                setLiveDataWrapperException(
                    DSAuthenticationException(
                        ERROR_AUTHENTICATION_LOGGED_IN_WITH_DIFFERENT_ACCOUNT
                    )
                )
                return
            }
        }

        storeAuthUser(context)
    }

    /**
     * Wipes stored data before saving the new user. With a database, clearing runs on an IO
     * thread, and the cached user data is dropped and the user stored once that completes. Without
     * a database, only the secure store is cleared, synchronously.
     */
    fun clearCachedDataAndStoreAuthUser(context: Context) {
        if (DSMDomain.getInstance().docusignDb != null) {
            val disposable = Completable
                .fromCallable {
                    DSMDomain.getInstance().docusignDb?.clearAllData()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    AuthUtils.clearCachedUserData()
                    storeAuthUser(context)
                }

            addDisposableToCompositeDisposable(disposable)
        } else {
            val secureStore = DSMCore.getInstance().secureStore
            secureStore?.clearData()
            storeAuthUser(context)
        }
    }

    private fun storeAuthUser(context: Context) {
        userInfo?.let { nonNullUserInfo ->
            newAuthUser?.let { nonNullAuthUser ->
                try {
                    AuthUtils.setUserInfoAndAuthUser(context, nonNullAuthUser, nonNullUserInfo)
                } catch (e: DSAuthenticationException) {
                    // Stops here so no success or follow-up requests are issued for a user that
                    // failed to store.
                    setLiveDataWrapperException(e)
                    return
                }

                // Success
                val preferences = DSISharedPreferences(context)
                // When account settings are requested, getSettings is called instead of posting
                // the user directly.
                if (preferences.includeAccountSettingsWhileLogin) {
                    getSettings(nonNullAuthUser.user)
                } else {
                    setLiveDataWrapperSuccessValue(nonNullAuthUser.user)
                }
                // Independent of the settings choice, so both flags may trigger requests.
                if (preferences.includeConsumerDisclosureWhileLogin) getConsumerDisclosure(nonNullAuthUser.user)
            }
        }
    }

    companion object {
        const val ERROR_AUTHENTICATION_AUTHTOKEN_NULL = "Auth token is null"
        const val ERROR_AUTHENTICATION_AUTHTOKEN_RESPONSE_NULL = "AuthToken response is null"
        const val ERROR_AUTHENTICATION_USERINFO_RESPONSE_NULL = "UserInfo response is null"
        const val ERROR_AUTHENTICATION_LOGGED_IN_WITH_DIFFERENT_ACCOUNT =
            "Logged in with different account"
    }
}
