/*
 * Signs users in and out and answers session queries for the SDK. There are three ways to log in:
 * a legacy user name and password call, an access token the app already holds, and LoginActivity
 * started on the account server's login page. The legacy path builds a user and its UserInfo, then
 * calls checkForPreviousUserInfo. That method either stores the user, refuses because a different
 * account is already stored, or wipes the database before storing. storeAuthUser then persists the
 * user and can also fetch account settings and the consumer disclosure. Rx work runs on the io
 * scheduler and reports on the main thread, except the consumer disclosure. Each public method
 * wraps its work in the monitoring agent's preProcess and postProcess. For asynchronous work,
 * timing stops once the request is subscribed, not when it completes.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context
import android.content.Intent
import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.domain.AuthInfo
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.models.AuthSession
import com.dalvoza.androidsdk.domain.models.AuthUser
import com.dalvoza.androidsdk.domain.rest.model.Account
import com.dalvoza.androidsdk.domain.rest.model.UserInfo
import com.dalvoza.androidsdk.domain.rest.service.AccountService
import com.dalvoza.androidsdk.domain.rest.service.AuthenticationService
import com.dalvoza.androidsdk.domain.rest.service.LegacyAuthenticationService
import com.dalvoza.androidsdk.domain.rest.service.UserSignatureService
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.dsmodels.DSAccount
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.exceptions.DSErrorMessages
import com.dalvoza.androidsdk.listeners.DSAuthenticationListener
import com.dalvoza.androidsdk.listeners.DSGetAccountSettingsListener
import com.dalvoza.androidsdk.listeners.DSGetConsumerDisclosureListener
import com.dalvoza.androidsdk.listeners.DSLogoutListener
import com.dalvoza.androidsdk.ui.activities.LoginActivity
import com.dalvoza.androidsdk.ui.activities.SwitchAccountActivity
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicReference

/**
 * The CompositeDisposableHandler delegation supplies addDisposableToCompositeDisposable and
 * clearAllDisposables. Each subscription started here is added to it, except those in
 * getAccountSettings, getUserSignature and getConsumerDisclosure, whose Disposables are dropped.
 */
class DSAuthenticationDelegate :
    DSBaseDelegate(),
    IDisposableHandler by CompositeDisposableHandler() {

    /**
     * The session held in memory by AuthInfo takes precedence. Otherwise the session of the stored
     * user is used, and reading that user can throw DSAuthenticationException when none is stored,
     * which is why the callers below catch it.
     */
    internal val authSession: AuthSession
        get() = AuthInfo.authSession ?: AuthUtils.getAuthUser().authSession

    /**
     * Logs in with a user name and password (legacy authentication, used by service accounts).
     */
    fun login(
        username: String, password: String, host: String, apiVersion: Int?, context: Context,
        listener: DSAuthenticationListener, accountId: String?
    ) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )

        // The REST base URL is derived from host before the call, but it is only installed in
        // networkConfig once an account is found. The anonymous object {} in each preProcess gives
        // enclosingClass and enclosingMethod, so the timed name becomes the class and method name,
        // e.g. DSAuthenticationDelegate.login.
        val restBaseUrl = DSMUtils.appendRestApiPathToBaseUrl(host)
        val disposable = LegacyAuthenticationService().login(username, password, host)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loginInformation ->
                val accounts = loginInformation.loginAccounts.orEmpty()
                // The account is chosen in order: the requested accountId first, then the one
                // whose isDefault string equals "true", then the first account. For example, with
                // accountId null and accounts A ("false") and B ("true"), B is chosen.
                val account = accounts.firstOrNull { it.accountId == accountId }
                    ?: accounts.firstOrNull { it.isDefault == "true" } ?: accounts.firstOrNull()
                // An empty account list or a missing apiPassword fails here, before any session is
                // set.
                if (account == null || loginInformation.apiPassword.isNullOrEmpty()) {
                    listener.onError(DSAuthenticationException("Unable to authenticate $username"))
                } else {
                    // Unlike the token login, this session has no access token, refresh token or
                    // expiry. Only apiPassword is filled.
                    val session = AuthSession(null, null, null, loginInformation.apiPassword)
                    AuthUtils.setAuthSession(session)
                    // Every login account is turned into an Account with host as its base URI.
                    // This lets the legacy result go through the same previous-user check and
                    // storage as the other logins.
                    val userInfo = UserInfo(
                        account.userId, account.userName, "", "", "", account.email,
                        accounts.map { Account(it.accountId, it.isDefault == "true", it.name, host) }
                    )
                    DSMCore.getInstance().networkConfig.restBaseUrl = restBaseUrl
                    // The DSUser lists only the chosen account, while userInfo keeps all of them.
                    val user = AuthUser(
                        DSUser(account.userId, account.userName, account.email, account.accountId,
                            listOf(DSAccount(account.name, account.accountId, account.isDefault == "true"))),
                        session, restBaseUrl
                    )
                    // The session is passed as legacySession, so that if an account change wipes
                    // the database, this session is the one reinstalled afterwards.
                    checkForPreviousUserInfo(context, user, userInfo, session, listener)
                }
            }, { throwable ->
                DSMLog.e(TAG, throwable)
                // Any transport or parsing failure reaches the listener as a
                // DSAuthenticationException that carries only the throwable's message.
                listener.onError(DSAuthenticationException(throwable.message))
            })
        addDisposableToCompositeDisposable(disposable)

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * Logs in with an access token obtained by the app.
     */
    fun login(
        accessToken: String, refreshToken: String?, expiresIn: Int?, userAccountId: String,
        context: Context, listener: DSAuthenticationListener
    ) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )

        // The session is replaced before the user info request starts. When expiresIn is null, the
        // expiry stays null; otherwise it goes through getNormalizedExpiryTime.
        AuthUtils.setAuthSession(
            AuthSession(
                accessToken, refreshToken,
                expiresIn?.let { AuthUtils.getNormalizedExpiryTime(it) }, null
            )
        )
        // Fetching the user info is asynchronous, so this method returns, and stops its timing,
        // before the listener is called.
        loginWithAccessToken(accessToken, userAccountId, context, listener)

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * Logs in through the account server's login page.
     */
    fun login(context: Context, listener: DSAuthenticationListener, userAccountId: String? = null) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )

        // LoginActivity runs outside this call, so the listener is kept on the DSMDomain
        // singleton. A second login or switchAccount before the first one finishes overwrites it.
        DSMDomain.getInstance().authenticationListener = listener
        // FLAG_ACTIVITY_NEW_TASK lets context be a non-Activity, such as the Application. The
        // requested account id travels as an Intent extra and may be null.
        context.startActivity(
            Intent(context, LoginActivity::class.java)
                .putExtra(LoginActivity.EXTRA_USER_ACCOUNT_ID, userAccountId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * The outcome of the user info call is handled by the two closure classes. The first receives
     * the listener, this delegate, the requested account id and the context.
     */
    private fun loginWithAccessToken(
        accessToken: String, userAccountId: String, context: Context, listener: DSAuthenticationListener
    ) {
        val authenticationDisposable = AuthenticationService().getUserInfoObservable(accessToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DSAuthenticationDelegateLoginWithAccessTokenAuthenticationDisposableClosure(
                    listener, this, userAccountId, context
                ),
                DSAuthenticationDelegateLoginWithAccessTokenAuthenticationDisposableClosure2(listener)
            )
        addDisposableToCompositeDisposable(authenticationDisposable)
    }

    /**
     * The accounts whose account_id matches are used; if none match, the default accounts are
     * used. The account is the first of those, or else the first of all. For example, if "x"
     * matches nothing and no account is default, the list is empty, but the user still gets the
     * first account's id.
     */
    internal fun processUserInfo(userInfo: UserInfo, userAccountId: String): AuthUser {
        val accounts = userInfo.accounts.filter { it.account_id == userAccountId }
            .ifEmpty { userInfo.accounts.filter { it.is_default } }
        val account = accounts.firstOrNull() ?: userInfo.accounts.firstOrNull()
        val user = DSUser(
            userInfo.sub, userInfo.name, userInfo.email, account?.account_id ?: "",
            accounts.map { DSAccount(it.account_name, it.account_id, it.is_default) }
        )
        // Only when the account has a base_uri do telemetry's site and restBaseUrl change, with
        // restBaseUrl becoming base_uri followed by "/restapi/".
        account?.base_uri?.let {
            DSMCore.getInstance().telemetryDelegate.setSite(it)
            DSMCore.getInstance().networkConfig.restBaseUrl = "$it/restapi/"
        }
        // authSession is read at this point, so the AuthUser carries whichever session is current
        // when the user info arrives.
        return AuthUser(user, authSession, account?.base_uri + "/restapi/")
    }

    /**
     * This method decides between storing the new user, refusing the login, and wiping the cached
     * data first. It compares the new user against the user already stored on the device.
     */
    internal fun checkForPreviousUserInfo(
        context: Context, user: AuthUser, userInfo: UserInfo, legacySession: AuthSession?,
        listener: DSAuthenticationListener
    ) {
        // When no stored user can be read, that counts as "no previous user" rather than as an
        // error.
        val existingUser = try {
            AuthUtils.getAuthUser()
        } catch (e: DSAuthenticationException) {
            null
        }
        // The account ids are compared case-insensitively. A match, or no stored user, means the
        // new user is stored without touching cached data.
        if (existingUser == null || existingUser.user.accountId.equals(user.user.accountId, true)) {
            storeAuthUser(context, user, userInfo, listener)
        } else if (!DocuSign.getInstance().clearCachedData) {
            DSMLog.e(TAG, DSErrorMessages.AUTHENTICATION_ERROR_LOGGED_WITH_ANOTHER_ACCOUNT)
            listener.onError(DSAuthenticationException(DSErrorMessages.AUTHENTICATION_ERROR_LOGGED_WITH_ANOTHER_ACCOUNT))
        } else {
            // When docusignDb is null, the callable does nothing and the Completable still
            // completes, so storing goes ahead.
            val disposable = Completable.fromCallable { DSMDomain.getInstance().docusignDb?.clearAllData() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The cached user data is cleared first and the session is set again
                    // afterwards, so the new login keeps a session. For a legacy login that is
                    // legacySession; otherwise it is the new user's session.
                    AuthUtils.clearCachedUserData()
                    AuthUtils.setAuthSession(legacySession ?: user.authSession)
                    storeAuthUser(context, user, userInfo, listener)
                }, { throwable ->
                    DSMLog.e(TAG, throwable)
                    listener.onError(DSAuthenticationException(throwable.message))
                })
            addDisposableToCompositeDisposable(disposable)
        }
    }

    /**
     * This method runs last in a login. If persisting fails, the listener gets that exception and
     * nothing else is fetched.
     */
    private fun storeAuthUser(
        context: Context, user: AuthUser, userInfo: UserInfo, listener: DSAuthenticationListener
    ) {
        try {
            AuthUtils.setUserInfoAndAuthUser(context, user, userInfo)
        } catch (e: DSAuthenticationException) {
            listener.onError(e)
            return
        }
        val preferences = DSISharedPreferences(context)
        // With includeAccountSettingsWhileLogin set, onSuccess is not called here. Only the login
        // listener is passed on, and account settings are fetched for the user.
        if (preferences.includeAccountSettingsWhileLogin) {
            getAccountSettings(context, listener, null, AtomicReference(user.user))
        } else {
            listener.onSuccess(user.user)
        }
        // The disclosure is fetched with no listener, whichever branch ran above, so its result
        // only reaches the closure.
        if (preferences.includeConsumerDisclosureWhileLogin) getConsumerDisclosure(null)
    }

    /**
     * Logging out first drops every subscription tracked by this delegate, so a login still in
     * flight no longer reports.
     */
    fun logout(context: Context, clearCachedData: Boolean, listener: DSLogoutListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )

        clearAllDisposables()
        val docusignDb = DSMDomain.getInstance().docusignDb
        // The database is wiped only when both clearCachedData is set and a database exists.
        // Otherwise the user data and session are cleared at once and onSuccess runs before this
        // method returns.
        if (clearCachedData && docusignDb != null) {
            val disposable = Completable.fromCallable { docusignDb.clearAllData() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    AuthUtils.clearCachedUserData()
                    AuthInfo.authSession = null
                    listener.onSuccess()
                }, { throwable ->
                    DSMLog.e(TAG, throwable)
                    listener.onError(DSAuthenticationException(throwable.message))
                })
            addDisposableToCompositeDisposable(disposable)
        } else {
            AuthUtils.clearCachedUserData()
            AuthInfo.authSession = null
            listener.onSuccess()
        }

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * This method throws DSAuthenticationException when no user is stored. The finally block makes
     * sure the timing still stops when it throws.
     */
    @Throws(DSAuthenticationException::class)
    fun getLoggedInUser(context: Context): DSUser {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        try {
            return AuthUtils.getAuthUser().user
        } finally {
            //PerformanceID Stop
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        }
    }

    fun getLoggedInAccountName(): String? {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        val accountName = AuthUtils.getLoggedInAccountName()

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return accountName
    }

    /**
     * When no user is stored, null is passed to hasValidAndActiveSession instead of throwing.
     */
    fun isSessionActive(): Boolean {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        val isActive = AuthUtils.hasValidAndActiveSession(
            try {
                AuthUtils.getAuthUser()
            } catch (e: DSAuthenticationException) {
                null
            }
        )

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return isActive
    }

    /**
     * This clears the stored user and the in-memory session, without touching the database or the
     * disposables.
     */
    fun clearCachedUserData() {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        AuthUtils.clearCachedUserData()
        AuthInfo.authSession = null

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * SwitchAccountActivity is started like LoginActivity, with its listener kept on DSMDomain in
     * the same way.
     */
    fun switchAccount(context: Context, listener: DSAuthenticationListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        DSMDomain.getInstance().authenticationListener = listener
        context.startActivity(
            Intent(context, SwitchAccountActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * getLoggedInUser starts and stops its own timing inside this one. A missing user goes to
     * onError as that exception's message, or "User is not logged in" if it has none.
     */
    fun getAccountSettingsFromAPI(context: Context, listener: DSGetAccountSettingsListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        try {
            getAccountSettings(context, null, listener, AtomicReference(getLoggedInUser(context)))
        } catch (e: DSAuthenticationException) {
            listener.onError(e.message ?: "User is not logged in")
        }

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    fun getConsumerDisclosureFromAPI(listener: DSGetConsumerDisclosureListener) {
        //PerformanceID Start
        val performanceId = DSMCore.getInstance().monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}.javaClass.enclosingMethod?.name
        )
        getConsumerDisclosure(listener)

        //PerformanceID Stop
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * Of the callers shown, each passes exactly one of the two listeners: login passes the
     * DSAuthenticationListener and the API call passes the settings listener. The user reference
     * must hold a user, because its accountId is read with !!.
     */
    private fun getAccountSettings(
        context: Context, listener: DSAuthenticationListener?,
        settingsListener: DSGetAccountSettingsListener?, user: AtomicReference<DSUser?>
    ) {
        AccountService().getAccountSettings(user.get()!!.accountId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DSAuthenticationDelegateGetAccountSettingsClosure(context, this, listener, settingsListener, user)
            )
    }

    /**
     * Reads the stored user without a catch, so a missing user throws to the caller. The
     * signatures request is then passed through the first closure before the second one reports.
     */
    internal fun getUserSignature(
        listener: DSAuthenticationListener?, settingsListener: DSGetAccountSettingsListener?
    ) {
        val user = AtomicReference<DSUser?>(AuthUtils.getAuthUser().user)
        UserSignatureService().getUserSignatures(user.get()!!.accountId, user.get()!!.userId)
            .flatMap(DSAuthenticationDelegateGetUserSignatureClosure(user))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DSAuthenticationDelegateGetUserSignatureClosure2(listener, user, settingsListener, this))
    }

    /**
     * The results are observed on the trampoline scheduler, so the closure runs on the io thread
     * that delivered them, not on the main thread. listener may be null, as it is during login.
     */
    private fun getConsumerDisclosure(listener: DSGetConsumerDisclosureListener?) {
        try {
            AccountService().getAccountConsumerDisclosure(AuthUtils.getAuthUser().user.accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.trampoline())
                .subscribe(DSAuthenticationDelegateGetConsumerDisclosureClosure(listener, this))
        } catch (e: DSAuthenticationException) {
            DSMLog.e(TAG, "exception in fetching consumer disclosure " + e.message, e)
            listener?.onError("Error in fetching consumer disclosure " + e.message)
        }
    }

    companion object {
        /**
         * This log tag is internal so the closure classes of this delegate can share it.
         */
        internal val TAG = DSAuthenticationDelegate::class.java.simpleName
    }
}
