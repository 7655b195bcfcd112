/*
 * Switches the logged-in user to another of their accounts and reports progress and failures
 * through switchAccountLiveData. The screen sets the target with setNewAccount, then calls
 * clearCachedData. clearCachedData first builds the new AuthUser synchronously and then clears the
 * database on the IO scheduler. Back on the main thread, storeAuthUser repoints the network
 * config, persists the user and starts the settings and disclosure fetches from the base class.
 */
package com.dalvoza.androidsdk.ui.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.network.model.DSMNetworkConfig
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.models.AuthUser
import com.dalvoza.androidsdk.domain.rest.model.Account
import com.dalvoza.androidsdk.domain.rest.model.UserInfo
import com.dalvoza.androidsdk.domain.rest.service.AccountService
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.ui.livedata.LiveDataWrapper
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Switches the logged in user to another of the user's accounts: the cached data of the current
 * account is cleared, the user is stored with the new account and its settings are fetched.
 */
internal class SwitchAccountActivityViewModel(
    accountService: AccountService,
    sharedPreferences: DSISharedPreferences
) : BaseAuthenticationViewModel(accountService, sharedPreferences) {

    /**
     * The LiveData the screen observes, fed by setLiveDataWrapperValue.
     */
    private val switchAccountLiveData = MutableLiveData<LiveDataWrapper<DSUser, DSAuthenticationException>>()
    /**
     * Must be set before clearCachedData; while it is null that method returns without emitting
     * anything.
     */
    private var newAccount: Account? = null

    fun getSwitchAccountLiveDataWrapper(): MutableLiveData<LiveDataWrapper<DSUser, DSAuthenticationException>> {
        return switchAccountLiveData
    }

    fun setNewAccount(account: Account) {
        newAccount = account
    }

    /**
     * Routes every value handed to the base class's setter into switchAccountLiveData, so loading,
     * errors and results from the base fetches reach the screen.
     */
    override fun setLiveDataWrapperValue(liveDataWrapper: LiveDataWrapper<DSUser, DSAuthenticationException>) {
        switchAccountLiveData.value = liveDataWrapper
    }

    fun clearCachedData(context: Context) {
        val account = newAccount ?: return
        setLiveDataWrapperLoading()
        val authUser: AuthUser
        val userInfo: UserInfo
        // The new AuthUser is built before anything is deleted, so missing user info fails the
        // switch and leaves the cache untouched.
        try {
            val currentUser = AuthUtils.getAuthUser()
            userInfo = AuthUtils.getUserInfo(context)
                ?: throw DSAuthenticationException("Error getting logged in user's information")
            // Keeps the current session and user, changing only the account ID and a REST base URL
            // derived from the account's base_uri.
            authUser = AuthUser(
                currentUser.user.copy(accountId = account.account_id),
                currentUser.authSession,
                DSMUtils.appendRestApiPathToBaseUrl(account.base_uri)
            )
        } catch (e: DSAuthenticationException) {
            DSMLog.e(TAG, e)
            setLiveDataWrapperException(e)
            return
        }
        val disposable = Completable
            .fromCallable {
                // When no database instance exists, the safe call skips clearing and the
                // Completable still completes.
                DSMDomain.getInstance().docusignDb?.clearAllData()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs on the main thread after the database is cleared; cached user data is
                // cleared only on success.
                AuthUtils.clearCachedUserData()
                storeAuthUser(context, authUser, userInfo, account)
            }, {
                DSMLog.e(TAG, it)
                // Rewrapped as an authentication exception carrying the failure's message.
                setLiveDataWrapperException(DSAuthenticationException(it.message))
            })
        // Kept in the base class's composite of subscriptions.
        addDisposableToCompositeDisposable(disposable)
    }

    private fun storeAuthUser(context: Context, authUser: AuthUser, userInfo: UserInfo, account: Account) {
        // Set site for Telemetry and point the REST base URL at the new account's server
        DSMCore.getInstance().telemetryDelegate.setSite(account.base_uri)
        // Keeps the account server URL and replaces only the REST base URL. This happens before
        // the user is persisted, so it is already changed if persisting fails.
        DSMCore.getInstance().networkConfig = DSMNetworkConfig(
            DSMCore.getInstance().networkConfig.accountServerBaseUrl,
            authUser.restBaseUrl
        )
        try {
            AuthUtils.setUserInfoAndAuthUser(context, authUser, userInfo)
        } catch (e: DSAuthenticationException) {
            setLiveDataWrapperException(e)
            return
        }
        // The settings and consumer disclosure fetches both use the user with the new account ID.
        getSettings(authUser.user)
        getConsumerDisclosure(authUser.user)
    }

    companion object {
        private val TAG = SwitchAccountActivityViewModel::class.java.simpleName
    }
}
