/*
 * Lets the signed-in user pick another account and confirm the switch. onCreate reads the cached
 * account id and user info, builds the adapter and subscribes to its click stream. A click stores
 * the account in the view model and opens a confirmation dialog. Confirming calls clearCachedData,
 * and the view model's LiveData then drives the progress bar and, on success or error, reports to
 * the authentication listener and finishes the activity. Cancelling or going back sets
 * RESULT_CANCELED and finishes. The click subscription's Disposable is kept by the delegated
 * handler and cleared in onDestroy.
 */
package com.dalvoza.androidsdk.ui.activities

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.rest.model.Account
import com.dalvoza.androidsdk.domain.rest.model.UserInfo
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.dsmodels.DSAppearance
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.listeners.DSAuthenticationListener
import com.dalvoza.androidsdk.ui.R
import com.dalvoza.androidsdk.ui.adapters.SwitchAccountAdapter
import com.dalvoza.androidsdk.ui.fragments.GenericConfirmationDialogFragment
import com.dalvoza.androidsdk.ui.livedata.ResourceStatus
import com.dalvoza.androidsdk.ui.util.BrandingUtils
import com.dalvoza.androidsdk.ui.viewmodels.SwitchAccountActivityViewModel
import com.dalvoza.androidsdk.ui.viewmodels.ViewModelFactory

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * This Activity allows the user to switch between the accounts available to the logged in user.
 *
 * A [GenericConfirmationDialogFragment] is displayed once an account is selected, asking the user to
 * confirm the action. Once the switch is confirmed, the cached data is cleared through the view model.
 * The owner of this Activity receives the result through [DSAuthenticationListener.onSuccess], or an
 * exception otherwise through [DSAuthenticationListener.onError].
 */
class SwitchAccountActivity : DSIActivity(),
        IDisposableHandler by CompositeDisposableHandler(),
        GenericConfirmationDialogFragment.IGenericConfirmationDialogInterface {
    /**
     * DIALOG_DELETE_DATA_TAG is passed to the dialog as its specific tag, but the callbacks below
     * ignore specificTag, so any tag gets the same handling.
     */
    companion object {
        private val TAG = SwitchAccountActivity::class.java.simpleName
        private const val DIALOG_DELETE_DATA_TAG = "SwitchAccountDeleteDataTag"
    }

    /**
     * Assigned in onCreate before the click and LiveData observers are registered, so every
     * callback that uses it sees it initialised.
     */
    private lateinit var viewModel: SwitchAccountActivityViewModel
    private var accountRecyclerView: RecyclerView? = null
    private var accountAdapter: SwitchAccountAdapter? = null
    /**
     * Read from the DSMDomain singleton and may be null; then no result is reported, but the
     * activity still finishes.
     */
    private var authenticationListener: DSAuthenticationListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ds_switch_account_activity)

        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(SwitchAccountActivityViewModel::class.java)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        val toolbarTitleTextView: TextView = findViewById(R.id.toolbar_title)
        toolbarTitleTextView.text = resources.getString(R.string.ds_switch_account)

        val dsAppearance : DSAppearance? = DSMDomain.getInstance().appearance
        BrandingUtils.applyCustomAppearance(
                dsAppearance, window, toolbar, findViewById(R.id.toolbar_logo),
                toolbarTitleTextView, findViewById(R.id.toolbar_sub_title)
        )

        accountRecyclerView = findViewById(R.id.ds_switch_account_recycler_view)

        authenticationListener = DSMDomain.getInstance().authenticationListener
        // Cached account id
        val selectedAccountId = AuthUtils.getAuthUser().user.accountId
        // Information about the logged in user
        val selectedUserInfo : UserInfo? = AuthUtils.getUserInfo(this)

        // The default result is OK, so the success and error paths, which never call setResult,
        // finish with RESULT_OK; only missing user info or back changes it to RESULT_CANCELED.
        setResult(Activity.RESULT_OK)

        // Without user info the adapter cannot be built; the early return skips all remaining
        // setup, so no observers are registered on this path.
        if (selectedUserInfo == null) {
            DSMLog.e(TAG, "Error getting logged in user's information")
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        accountAdapter = SwitchAccountAdapter(selectedUserInfo, selectedAccountId)
        accountRecyclerView?.apply {
            layoutManager = LinearLayoutManager(this@SwitchAccountActivity)
            adapter = accountAdapter
        }

        // Subscribe to click observable from SwitchAccountAdapter. Observer<Account> means we'll receive
        // an Account object in onNext() whenever an Account in the adapter is clicked.
        accountAdapter?.clickEvent?.subscribe(object : Observer<Account> {
            // Registering the Disposable with the composite handler lets clearAllDisposables in
            // onDestroy end the click subscription.
            override fun onSubscribe(d: Disposable) {
                addDisposableToCompositeDisposable(d)
            }

            // Each click stores the account and opens a new dialog; nothing here prevents a second
            // click from opening another dialog.
            override fun onNext(account: Account) {
                viewModel.setNewAccount(account)
                // Once a new Account is set, display the dialog fragment to confirm the switch.
                displayConfirmDialog()
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
            }
        })

        // Observes the result of switching to the newly selected account.
        val switchAccountLiveDataWrapper = viewModel.getSwitchAccountLiveDataWrapper()

        // Bound to this activity's lifecycle, so updates are delivered only while it is active and
        // the observer is removed on destroy.
        switchAccountLiveDataWrapper.observe(this, androidx.lifecycle.Observer {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    toggleProgressBar(false)
                    // When the status is SUCCESS but the data is null, the code only logs, skips
                    // the listener and still finishes with RESULT_OK.
                    if (it.data != null) {
                        authenticationListener?.onSuccess(it.data)
                    } else {
                        DSMLog.e(TAG, "LiveData status success, but error loading data")
                    }
                    finish()
                }
                ResourceStatus.LOADING -> {
                    toggleProgressBar(true)
                }
                // When no exception comes with the error, a generic DSAuthenticationException is
                // built so the listener always gets a non-null exception.
                ResourceStatus.ERROR -> {
                    toggleProgressBar(false)
                    if (it.exception != null) {
                        authenticationListener?.onError(it.exception)
                    } else {
                        authenticationListener?.onError(DSAuthenticationException("Error loading exception from LiveData"))
                    }
                    finish()
                }
                else -> {
                }
            }
        })
    }

    /**
     * Enabling the up arrow makes its taps arrive as android.R.id.home in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                DSMLog.d(TAG, "Invalid menuItem Id. Should never get here.")
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Overrides the default so that back, the up arrow and the dialog's negative and back actions
     * all finish with RESULT_CANCELED.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Disposables are cleared before super.onDestroy so that no click event reaches the activity
     * while it is being torn down.
     */
    override fun onDestroy() {
        clearAllDisposables()
        super.onDestroy()
    }

    /**
     * Show or hide progress bar.
     */
    private fun toggleProgressBar(show : Boolean) {
        // The progress bar is looked up on every call instead of being cached in a field.
        findViewById<ProgressBar>(R.id.ds_switch_account_progress_bar).visibility = if(show) View.VISIBLE else View.GONE
    }

    /**
     * Show the confirmation dialog to ensure the user is aware of the action that they are about to take.
     */
    private fun displayConfirmDialog() {
        // Only specific tag, title, message, positive and negative labels are set; no neutral
        // label is supplied.
        val bundle = Bundle()
        bundle.putString(GenericConfirmationDialogFragment.PARAM_SPECIFIC_TAG, DIALOG_DELETE_DATA_TAG)
        bundle.putString(GenericConfirmationDialogFragment.PARAM_TITLE, getString(R.string.ds_switching_to_different_account))
        bundle.putString(GenericConfirmationDialogFragment.PARAM_MESSAGE, getString(R.string.ds_switching_to_different_account_message))
        bundle.putString(GenericConfirmationDialogFragment.PARAM_POSITIVE_CTA, getString(R.string.ds_switch_account))
        bundle.putString(GenericConfirmationDialogFragment.PARAM_NEGATIVE_CTA, getString(android.R.string.cancel))

        val dialogFragment: GenericConfirmationDialogFragment = GenericConfirmationDialogFragment.newInstance(bundle)
        dialogFragment.show(supportFragmentManager)
    }

    /**
     * [GenericConfirmationDialogFragment.IGenericConfirmationDialogInterface]'s actionable methods.
     */
    override fun genericConfirmationPositiveAction(specificTag: String?) {
        // Confirming only starts the switch; progress and the final result come back through the
        // LiveData observer set up in onCreate.
        viewModel.clearCachedData(this)
    }

    override fun genericConfirmationNegativeAction(specificTag: String?) {
        onBackPressed()
    }

    override fun genericConfirmationBackPressed(specificTag: String?) {
        onBackPressed()
    }

    /**
     * Left empty; no neutral button label is passed in displayConfirmDialog.
     */
    override fun genericConfirmationNeutralAction(specificTag: String?) {}
}
