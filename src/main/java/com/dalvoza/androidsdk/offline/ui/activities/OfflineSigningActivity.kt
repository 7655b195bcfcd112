/*
 * Runs offline signing for one envelope whose ID arrives in the launch extras. onCreate attaches
 * two LiveData observers and asks the envelope view model for the envelope. When the envelope
 * loads, it is filtered down to the signers who can act now, and that count decides the next step:
 * end with an error, go straight to confirmation, or show the signer list. The chosen recipient,
 * the stored envelope and the consumer disclosure cached on the view model together decide whether
 * a confirm-signer dialog appears before OfflineSigningFragment is added. Rx click subscriptions
 * go into the delegated composite handler, and onDestroy clears them.
 */
package com.dalvoza.androidsdk.offline.ui.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.core.telemetry.models.TelemetryEventCategory
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.models.PrivateMessage
import com.dalvoza.androidsdk.domain.util.EnvelopeUtils
import com.dalvoza.androidsdk.domain.util.RecipientUtils
import com.dalvoza.androidsdk.dsmodels.DSConsumerDisclosure
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSSignatureType
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSDrawListener
import com.dalvoza.androidsdk.offline.DSMOfflineDelegate
import com.dalvoza.androidsdk.offline.R
import com.dalvoza.androidsdk.offline.ui.fragments.OfflineSigningFragment
import com.dalvoza.androidsdk.offline.viewmodels.OfflineSigningActivityViewModel
import com.dalvoza.androidsdk.offline.viewmodels.OfflineViewModelFactory
import com.dalvoza.androidsdk.ui.activities.DSIActivity
import com.dalvoza.androidsdk.ui.activities.PostSigningActivity
import com.dalvoza.androidsdk.ui.fragments.ConfirmSignerDialogFragment
import com.dalvoza.androidsdk.ui.fragments.DrawSignatureFragment
import com.dalvoza.androidsdk.ui.fragments.GenericConfirmationDialogFragment
import com.dalvoza.androidsdk.ui.fragments.PrivateMessageDialogFragment
import com.dalvoza.androidsdk.ui.fragments.SignersListFragment
import com.dalvoza.androidsdk.ui.livedata.ResourceStatus
import com.dalvoza.androidsdk.ui.util.BrandingUtils
import com.dalvoza.androidsdk.ui.viewmodels.EnvelopeViewModel
import com.dalvoza.androidsdk.ui.viewmodels.ViewModelFactory

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver

/**
 * The disposable-handler role is delegated to a CompositeDisposableHandler, so each subscription
 * passed to addDisposableToCompositeDisposable lives until clearAllDisposables runs in onDestroy.
 * The four fragment interfaces let the signer list, confirm-signer dialog, signing fragment and
 * generic dialogs call back into this activity.
 */
class OfflineSigningActivity : DSIActivity(),
    IDisposableHandler by CompositeDisposableHandler(),
    ConfirmSignerDialogFragment.IConfirmSignerFragment,
    SignersListFragment.ISignersListFragment,
    OfflineSigningFragment.IOfflineSigningFragment,
    GenericConfirmationDialogFragment.IGenericConfirmationDialogInterface {

    companion object {
        /**
         * Passed as the specific tag of the info dialog, so genericConfirmationPositiveAction can
         * recognise that dialog and ignore it.
         */
        private const val DIALOG_INFO_TAG = "InfoTag"

        private val TAG = OfflineSigningActivity::class.java.simpleName
    }

    private var toolbarTitleTv: TextView? = null
    private var toolbarSubTitleTv: TextView? = null
    /**
     * Set in confirmAndStartOfflineSigning before the disclosure is loaded, so the disclosure
     * observer knows which recipient to continue with once the load finishes.
     */
    private var selectedRecipient: DSEnvelopeRecipient? = null
    /**
     * Also holds the cached consumer disclosure; a null value there means it has not been loaded
     * yet and triggers a load.
     */
    private var offlineSigningActivityViewModel: OfflineSigningActivityViewModel? = null
    private var envelopeViewModel: EnvelopeViewModel? = null
    private var envelopeId: String? = null
    private var confirmSignerDialogFragment: ConfirmSignerDialogFragment? = null
    private var progressBar: ProgressBar? = null
    /**
     * Read from the launch extras and passed unchanged to both SignersListFragment and
     * OfflineSigningFragment.
     */
    private var extraCurrentState: PostSigningActivity.CurrentState? = null
    private var extraRecipientId: String? = null
    /**
     * Cleared by cacheStartSigningCeremony after its first use, so the start-of-ceremony event is
     * cached at most once per activity instance.
     */
    private var launchStartTime: Long? = null
    /**
     * Filled when the envelope load succeeds; signer-list selections that arrive while it is still
     * null are dropped.
     */
    private var envelope: DSEnvelope? = null
    /**
     * Holds the one generic dialog on screen; the back-press discard prompt and the info dialog
     * each dismiss the previous one before showing their own.
     */
    private var currDialog: GenericConfirmationDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ds_offline_signing_activity)

        // Both view models come from activity-scoped providers with their own factories, so they
        // survive configuration changes along with any disclosure they have cached.
        offlineSigningActivityViewModel =
            ViewModelProviders.of(this, OfflineViewModelFactory())
                .get(OfflineSigningActivityViewModel::class.java)
        envelopeViewModel =
            ViewModelProviders.of(this, ViewModelFactory()).get(EnvelopeViewModel::class.java)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The toolbar stays hidden while the envelope loads; launchSelectSignersFragment and
        // startOfflineSigning make it visible again when they show content.
        toolbar.visibility = View.GONE
        toolbarTitleTv = findViewById(R.id.toolbar_title)
        toolbarSubTitleTv = findViewById(R.id.toolbar_sub_title)
        progressBar = findViewById(R.id.offline_signing_progress_bar)

        toolbarTitleTv?.setText(resources.getString(R.string.ds_offline_signing))
        BrandingUtils.applyCustomAppearance(
            DSMDomain.getInstance().appearance,
            window, toolbar, findViewById<ImageView>(R.id.toolbar_logo), toolbarTitleTv, toolbarSubTitleTv
        )

        envelopeId = intent?.extras?.getString("EnvelopeId")
        extraCurrentState =
            intent?.extras?.getSerializable("CurrentState") as? PostSigningActivity.CurrentState
        extraRecipientId = intent?.extras?.getString("RecipientId")
        // Bundle.getLong returns 0 when the key is missing, which cacheStartSigningCeremony treats
        // as no start time. The value is null only when there are no extras at all.
        launchStartTime = intent?.extras?.getLong("OfflineSigningStartTime")
        if (envelopeId != null) {
            // Loading starts only when the "PhotoCaptured" preference is false or absent.
            // Otherwise onCreate neither attaches observers nor requests the envelope.
            if (DSISharedPreferences(this).getBoolean("PhotoCaptured", false) == false) {
                initLiveDataObservers()
                // The non-null assertion holds because this branch is reached only after the null
                // check above.
                envelopeViewModel?.getEnvelope(envelopeId!!)
            }
        } else {
            DSMLog.e(TAG, "Envelope ID null when signing offline")
            // Both the plain and the with-photo offline listener get the same error; each is
            // optional, so either one may be skipped before the activity finishes.
            DocuSign.getInstance().signingDelegate.offlineSigningListener?.onError(
                DSSigningException(
                    "Envelope ID null when signing offline"
                )
            )
            DocuSign.getInstance().signingDelegate.offlineSigningWithPhotoListener?.onError(
                DSSigningException(
                    "Envelope ID null when signing offline"
                )
            )
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val customSettingsDelegate = DocuSign.getInstance().customSettingsDelegate
        // The info menu is inflated only when telemetry is enabled and the custom settings do not
        // turn off the title-bar menu in offline signing.
        if (DocuSign.getInstance().isTelemetryEnabled()) {
            if (!customSettingsDelegate.isMenuInTitleBarInOfflineSigningDisabled(applicationContext)) {
                menuInflater.inflate(R.menu.info, menu)
            }
        }
        toolbarSubTitleTv?.let {
            // An empty subtitle is hidden here; setSubTitle makes the view visible even for an
            // empty string.
            it.visibility = if (it.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        val privateDialogFragment =
            supportFragmentManager
                .findFragmentByTag(PrivateMessageDialogFragment.TAG)

        supportActionBar?.apply {
            // While a private message dialog is open, the home button shows a back arrow, because
            // pressing it dismisses that dialog; otherwise it shows a close icon, which leads to
            // the discard prompt.
            setHomeAsUpIndicator(
                if (privateDialogFragment != null) R.drawable.ic_arrow_back_white_24dp
                else R.drawable.ic_close_white
            )
            setDisplayHomeAsUpEnabled(true)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val returnVal: Boolean = when (item.itemId) {
            R.id.action_info -> {
                displayInfoDialog()
                true
            }
            // The home button uses the same path as the system back key, so both end in the
            // private-message dismissal or the discard confirmation.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                DSMLog.d(TAG, "Invalid menuItem Id. Should never get here.")
                super.onOptionsItemSelected(item)
            }
        }
        return returnVal
    }

    /**
     * super.onBackPressed is never called, so back never closes the activity directly. Leaving
     * happens only through the discard dialog's positive action, which calls signingCanceled.
     */
    override fun onBackPressed() {
        val privateDialogFragment =
            supportFragmentManager
                .findFragmentByTag(PrivateMessageDialogFragment.TAG)
        val confirmSignersFragment=
            supportFragmentManager
                .findFragmentByTag("ConfirmSignerDialogFragment")
        when {
            privateDialogFragment != null -> {
                (privateDialogFragment as? PrivateMessageDialogFragment)?.dismissAllowingStateLoss()
                supportActionBar?.apply {
                    setHomeAsUpIndicator(R.drawable.ic_close_white)
                    setDisplayHomeAsUpEnabled(false)
                    setDisplayShowHomeEnabled(false)
                }
                confirmSignersFragment?.let {
                    setTitle(getString(com.dalvoza.androidsdk.ui.R.string.ds_confirm_signer_begin_signing))
                }

            }
            else -> {
                val mBundle = Bundle()
                with(mBundle) {
                    putString(
                        GenericConfirmationDialogFragment.PARAM_TITLE,
                        getString(R.string.ds_signing_discard_agreement)
                    )
                    putString(
                        GenericConfirmationDialogFragment.PARAM_MESSAGE,
                        getString(R.string.ds_signing_discard_agreement_message)
                    )
                    putString(
                        GenericConfirmationDialogFragment.PARAM_POSITIVE_CTA,
                        getString(R.string.ds_signing_discard)
                    )
                    putString(
                        GenericConfirmationDialogFragment.PARAM_NEGATIVE_CTA,
                        getString(android.R.string.cancel)
                    )
                }
                // The earlier dialog is dismissed first so repeated back presses never stack
                // discard prompts.
                currDialog?.dismissAllowingStateLoss()
                currDialog = GenericConfirmationDialogFragment.newInstance(mBundle)
                currDialog?.show(supportFragmentManager)
            }
        }
    }

    /**
     * Routes by the dialog's tag. "ErrorTag" is forwarded to the signing fragment found by its
     * tag, the info dialog needs nothing, and every other tag cancels signing, reports the cancel
     * and finishes.
     */
    override fun genericConfirmationPositiveAction(callingClassTag: String?) {
        if (callingClassTag == "ErrorTag") {
            var offlineSigningFragment =
                supportFragmentManager.findFragmentByTag("OfflineSigningFragment")
            offlineSigningFragment = offlineSigningFragment as? OfflineSigningFragment
            offlineSigningFragment?.genericConfirmationPositiveAction(callingClassTag)
        } else if (callingClassTag == DIALOG_INFO_TAG) {
            // The info dialog needs no action
        } else {
            signingCanceled(null)
        }
    }

    /**
     * Back, neutral and negative responses from any generic dialog are ignored, so dismissing the
     * discard prompt just returns to signing.
     */
    override fun genericConfirmationBackPressed(callingClassTag: String?) {}

    override fun genericConfirmationNeutralAction(callingClassTag: String?) {}

    override fun genericConfirmationNegativeAction(callingClassTag: String?) {}

    /**
     * Shows the signer-picker for envelopes with more than one active signer. A fragment found by
     * tag, as after recreation, is reused and only its callback is subscribed again, because the
     * earlier subscription was cleared in onDestroy.
     */
    private fun launchSelectSignersFragment() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.visibility = View.VISIBLE
        val selectSignersFragment =
            supportFragmentManager.findFragmentByTag(SignersListFragment.TAG)

        if (selectSignersFragment == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            val signersListFragment =
                SignersListFragment.newInstance(envelopeId!!, extraCurrentState)
            addSignerCallbackObserver(signersListFragment.callbackEvent)
            fragmentTransaction.add(
                R.id.offline_container,
                signersListFragment,
                SignersListFragment.TAG
            )
            // commitAllowingStateLoss lets the fragment be added even if LiveData delivers after
            // the instance state was saved; the transaction is then not part of the saved state.
            fragmentTransaction.commitAllowingStateLoss()
        } else if (selectSignersFragment is SignersListFragment) {
            addSignerCallbackObserver(selectSignersFragment.callbackEvent)
        }
    }

    /**
     * Wires the two results that drive the flow. The envelope result chooses the signer, and the
     * disclosure result, requested from confirmAndStartOfflineSigning, chooses between the confirm
     * dialog and direct signing. Both show the progress bar while loading.
     */
    private fun initLiveDataObservers() {
        offlineSigningActivityViewModel?.disclosureLiveDataWrapper?.observe(
            this,
            Observer { state ->
                when (state.status) {
                    ResourceStatus.LOADING -> toggleProgressBar(true)
                    ResourceStatus.SUCCESS -> {
                        toggleProgressBar(false)
                        (state.data as? DSConsumerDisclosure)?.let { consumerDisclosure ->
                            try {
                                // Caching the disclosure on the view model means later selections
                                // in confirmAndStartOfflineSigning skip the load and decide at
                                // once.
                                offlineSigningActivityViewModel?.consumerDisclosure = consumerDisclosure
                                val user = DocuSign.getInstance().authenticationDelegate.getLoggedInUser(
                                    this
                                )
                                // The confirm-signer dialog is considered only when a recipient
                                // and an envelope are both known and the view model says the
                                // disclosure applies to this user. Any other case opens the
                                // agreement directly.
                                if (selectedRecipient != null &&
                                    envelope != null &&
                                    offlineSigningActivityViewModel?.shouldShowConsumerDisclosure(
                                        envelope!!,
                                        selectedRecipient!!, user
                                    ) == true
                                ) {
                                    // Even when the disclosure applies, the dialog is shown only
                                    // if e-sign is enabled on it; otherwise signing starts without
                                    // confirmation.
                                    if (offlineSigningActivityViewModel?.consumerDisclosure?.enableEsign == true) {
                                        envelope?.let { env ->
                                            selectedRecipient?.let { recipient ->
                                                startConfirmSigner(
                                                    env,
                                                    recipient
                                                )
                                            }
                                        }
                                    } else {
                                        selectedRecipient?.let { startOfflineSigning(it) }
                                    }
                                } else {
                                    selectedRecipient?.let { startOfflineSigning(it) }
                                }
                            } catch (e: DSAuthenticationException) {
                                DSMLog.e(TAG, "Error in signing: ${e.message}")
                                DocuSign.getInstance().signingDelegate.offlineSigningListener?.onError(
                                    DSSigningException(e.message)
                                )
                                DocuSign.getInstance().signingDelegate.offlineSigningWithPhotoListener?.onError(
                                    DSSigningException(e.message)
                                )
                                finish()
                            }
                        }
                    }
                    // A failed disclosure load does not stop signing; the selected recipient goes
                    // straight to the agreement without a confirmation dialog.
                    ResourceStatus.ERROR -> {
                        toggleProgressBar(false)
                        selectedRecipient?.let { startOfflineSigning(it) }
                    }
                }
            }
        )

        envelopeViewModel?.getEnvelopeLiveDataWrapper()?.observe(
            this,
            Observer { state ->
                when (state.status) {
                    ResourceStatus.LOADING -> toggleProgressBar(true)
                    ResourceStatus.SUCCESS -> {
                        toggleProgressBar(false)
                        (state.data as? DSEnvelope)?.let { envelope ->
                            this.envelope = envelope
                            try {
                                val recipients: List<DSEnvelopeRecipient>? = envelope.recipients
                                recipients?.let {
                                    val currentRoutingOrder: Int =
                                        EnvelopeUtils.getCurrentRoutingOrder(recipients)
                                    val user =
                                        DocuSign.getInstance().authenticationDelegate.getLoggedInUser(
                                            DSMOfflineDelegate.getInstance().applicationContext
                                        )
                                    // A missing hasServerAssignedId counts as false.
                                    val isEnvServerAssignedId =
                                        envelope.hasServerAssignedId == true

                                    val activeSigners = ArrayList<DSEnvelopeRecipient>()
                                    // A recipient is active when its routing order equals the
                                    // current one and RecipientUtils sees the user as an active
                                    // signer. For envelopes with a server-assigned ID, recipients
                                    // with required read-only empty text tabs are also left out.
                                    // Example: orders 1, 1, 2 with current order 1, both order-1
                                    // recipients active for the user, and the second having such
                                    // tabs on a server-assigned envelope leaves one signer.
                                    it.forEach {
                                        if (it.routingOrder != null &&
                                            it.routingOrder == currentRoutingOrder
                                        ) {
                                            if (RecipientUtils.isUserActiveSigner(it, user)) {
                                                if (!isEnvServerAssignedId || !RecipientUtils.areRequiredAndReadOnlyEmptyTextTabsAvailable(
                                                        it
                                                    )
                                                ) {
                                                    activeSigners.add(it)
                                                }
                                            }
                                        }
                                    }

                                    // No active signer is reported as an error and finishes.
                                    // Exactly one signer skips the picker, and more than one opens
                                    // the signer list, whose selection later comes back through
                                    // addSignerCallbackObserver.
                                    when (activeSigners.size) {
                                        0 -> {
                                            DSMLog.e(TAG, "Envelope has no active recipients")
                                            DocuSign.getInstance().signingDelegate.offlineSigningListener?.onError(
                                                DSSigningException(
                                                    "Envelope has no active recipients"
                                                )
                                            )
                                            DocuSign.getInstance().signingDelegate.offlineSigningWithPhotoListener?.onError(
                                                DSSigningException(
                                                    "Envelope has no active recipients"
                                                )
                                            )
                                            finish()
                                        }

                                        1 -> {
                                            // The start-of-ceremony event is cached before signing
                                            // starts on both the one-signer and the many-signer
                                            // paths.
                                            launchStartTime?.let {
                                                cacheStartSigningCeremony(
                                                    envelope,
                                                    it
                                                )
                                            }
                                            confirmAndStartOfflineSigning(envelope, activeSigners[0])
                                        }
                                        else -> {
                                            launchStartTime?.let {
                                                cacheStartSigningCeremony(
                                                    envelope,
                                                    it
                                                )
                                            }
                                            launchSelectSignersFragment()
                                        }
                                    }
                                }
                            } catch (e: DSAuthenticationException) {
                                DSMLog.e(TAG, "Error in signing: ${e.message}")
                                DocuSign.getInstance().signingDelegate.offlineSigningListener?.onError(
                                    DSSigningException(e.message)
                                )
                                DocuSign.getInstance().signingDelegate.offlineSigningWithPhotoListener?.onError(
                                    DSSigningException(e.message)
                                )
                                finish()
                            }
                        }
                    }

                    ResourceStatus.ERROR -> {
                        toggleProgressBar(false)
                        // The message is kept only when the exception is a DSSigningException;
                        // other exception types are reported with a null message.
                        val errorMessage = (state.exception as? DSSigningException)?.message
                        DSMLog.e(TAG, "Error in signing: $errorMessage")
                        DocuSign.getInstance().signingDelegate.offlineSigningListener?.onError(
                            DSSigningException(errorMessage)
                        )
                        DocuSign.getInstance().signingDelegate.offlineSigningWithPhotoListener?.onError(
                            DSSigningException(errorMessage)
                        )
                        finish()
                        return@Observer
                    }
                }
            }
        )
    }

    /**
     * Records how long the launch took. Example: a start of 1000 ms and a completion at 1600 ms
     * give a duration of 600. The size from getTotalDocumentsSizeInKb is divided by 1000, so 2500
     * becomes 2.5.
     */
    private fun cacheStartSigningCeremony(
        envelope: DSEnvelope, launchStartTime: Long
    ) {
        val launchCompleteTime: Long = System.currentTimeMillis()
        val totalDocsKbSize: Double =
            EnvelopeUtils.getTotalDocumentsSizeInKb(envelope) / 1000.toDouble()

        // A start time of 0 or less, including the 0 that getLong gives for a missing extra, skips
        // the event. The field is still cleared, so the event is never tried again.
        if (launchStartTime > 0) {
            DocuSign.getInstance().signingDelegate.cacheStartSigningCeremony(
                this, envelopeId!!, null, launchStartTime,
                launchCompleteTime - launchStartTime, totalDocsKbSize
            )
        }
        this.launchStartTime = null
    }

    /**
     * Stores the listener on the domain singleton before showing the drawing dialog; a later call
     * to this or drawInitials replaces it.
     */
    fun drawSignature(drawListener: DSDrawListener) {
        DSMDomain.getInstance().drawListener = drawListener
        val fragment = DrawSignatureFragment.newInstance(DSSignatureType.SIGNATURE)
        fragment.show(supportFragmentManager, DrawSignatureFragment.TAG)
    }

    /**
     * Same as drawSignature but opens the dialog in initials mode under the same fragment tag.
     */
    fun drawInitials(drawListener: DSDrawListener) {
        DSMDomain.getInstance().drawListener = drawListener
        val fragment = DrawSignatureFragment.newInstance(DSSignatureType.INITIALS)
        fragment.show(supportFragmentManager, DrawSignatureFragment.TAG)
    }

    private fun toggleProgressBar(show: Boolean) {
        progressBar?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Opens the agreement first, then lays the confirm-signer dialog over it. The order matters
     * because startOfflineSigning dismisses any existing confirm dialog and clears the field.
     */
    private fun startConfirmSigner(envelope: DSEnvelope, localRecipient: DSEnvelopeRecipient) {
        // First just show the agreement
        startOfflineSigning(localRecipient)

        // Then check if dialog is already being shown. Then launch the consumer confirmation page.
        val fragment =
            supportFragmentManager
                .findFragmentByTag("ConfirmSignerDialogFragment")
        // A confirm dialog already on screen, for example one restored after recreation, is left
        // alone and no second one is built.
        if (fragment != null) {
            return
        }

        val currentUser =
            DocuSign.getInstance().authenticationDelegate.getLoggedInUser(this)
        val isSignerAlsoSender = EnvelopeUtils.isSignerAlsoSender(
            currentUser, envelope, localRecipient.userId
        )

        val isRemoteEnvelopeOfflineSigning =
            offlineSigningActivityViewModel?.isRemoteEnvelopeOfflineSigning(envelope)

        // The dialog is built only when selectedRecipient is set. Its recipient ID and note come
        // from selectedRecipient, while the host name comes from the localRecipient argument.
        selectedRecipient?.let {

            confirmSignerDialogFragment?.dismissAllowingStateLoss()
            confirmSignerDialogFragment =
                ConfirmSignerDialogFragment.newInstance(
                    envelopeId!!,
                    it.recipientId,
                    this.offlineSigningActivityViewModel?.consumerDisclosure?.companyName,
                    this.offlineSigningActivityViewModel?.consumerDisclosure?.esignAgreement,
                    true, isSignerAlsoSender,
                    // Remote envelopes show the sender's name, others the host's name.
                    if (isRemoteEnvelopeOfflineSigning == true) envelope.senderName else localRecipient.hostName
                )
            confirmSignerDialogFragment?.apply {
                // A non-empty note becomes the dialog's private message, and its read-more clicks
                // open PrivateMessageDialogFragment.
                if (!TextUtils.isEmpty(it.note)) {
                    it.note?.let { note ->
                        setPrivateMessage(note)
                        addPrivateMessageReadMoreClickObserver(privateMessageReadMoreClickObservable)
                    }
                }
                envelope.envelopeName?.let {
                    setEnvelopeName(it)
                }
                // Tapping begin signing passes the recipient to startOfflineSigning, which
                // dismisses this dialog; the agreement is already underneath.
                addBeginSigningClickObserver(beginSigningClickObservable)
                show(supportFragmentManager, "ConfirmSignerDialogFragment")
            }
        }
    }

    /**
     * Dismisses any confirm dialog and shows the toolbar. The signing fragment is added only when
     * none exists under its tag, so later calls just reveal the agreement already added. Nothing
     * is added while envelopeId is null.
     */
    private fun startOfflineSigning(selectedRecipient: DSEnvelopeRecipient) {
        confirmSignerDialogFragment?.dismissAllowingStateLoss()
        confirmSignerDialogFragment = null

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.visibility = View.VISIBLE

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (supportFragmentManager.findFragmentByTag("OfflineSigningFragment") == null) {
            envelopeId?.let {
                fragmentTransaction.add(
                    R.id.offline_container,
                    OfflineSigningFragment.newInstance(
                        it, selectedRecipient.recipientId, extraCurrentState
                    ),
                    "OfflineSigningFragment"
                )
                fragmentTransaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Subscribes and delivers on the main thread because each event touches fragments and views.
     * Errors from the click stream are ignored, and the subscription is kept in the composite
     * handler until onDestroy.
     */
    private fun addBeginSigningClickObserver(
        clickEvent: Observable<DSEnvelopeRecipient>
    ) {
        val disposableObserver =
            clickEvent.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                    object : DisposableObserver<DSEnvelopeRecipient>() {
                        override fun onComplete() {
                        }

                        override fun onNext(eventRecipient: DSEnvelopeRecipient) {
                            startOfflineSigning(eventRecipient)
                        }

                        override fun onError(e: Throwable) {
                            // error collecting events
                        }
                    }
                )

        addDisposableToCompositeDisposable(disposableObserver)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun addPrivateMessageReadMoreClickObserver(clickEvent: Observable<PrivateMessage>) {
        val disposableObserver =
            clickEvent
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<PrivateMessage>() {

                    override fun onNext(privateMessage: PrivateMessage) {
                        val privateDialogFragment =
                            supportFragmentManager
                                .findFragmentByTag(PrivateMessageDialogFragment.TAG)
                        if (privateDialogFragment != null)
                            return

                        supportFragmentManager.beginTransaction()
                        val fragment = PrivateMessageDialogFragment.newInstance(
                            privateMessage.senderName,
                            privateMessage.companyName,
                            privateMessage.message
                        )
                        // The title and empty subtitle change for the message view. Enabling the
                        // home button gives the user a way back, which onBackPressed handles by
                        // dismissing this dialog.
                        setTitle(getString(com.dalvoza.androidsdk.ui.R.string.ds_consumer_disclosure_private_message))
                        setSubTitle("")

                        supportActionBar?.apply {
                            setDisplayHomeAsUpEnabled(true)
                            setDisplayShowHomeEnabled(true)
                        }
                        fragment.show(
                            supportFragmentManager,
                            PrivateMessageDialogFragment.TAG
                        )
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
        addDisposableToCompositeDisposable(disposableObserver)
    }

    /**
     * The subscription is handed to the composite handler in onSubscribe, so it is cleared in
     * onDestroy like the others. Each recipient picked in the signer list goes through the same
     * confirm-or-sign decision as the single-signer case.
     */
    private fun addSignerCallbackObserver(clickEvent: Observable<DSEnvelopeRecipient>) {
        clickEvent.subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : io.reactivex.Observer<DSEnvelopeRecipient> {
                    override fun onComplete() {
                        // task completed
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposableToCompositeDisposable(d)
                    }

                    override fun onNext(eventRecipient: DSEnvelopeRecipient) {
                        envelope?.let {
                            confirmAndStartOfflineSigning(it, eventRecipient)
                        }
                    }

                    // A stream error ends the flow: both listeners get a DSSigningException with
                    // the stream's message or a default one, and the activity finishes.
                    override fun onError(e: Throwable) {
                        // error collecting events
                        val errorMessage = e.message ?: "Error while Signing the envelope"
                        DocuSign.getInstance().signingDelegate.offlineSigningListener?.onError(
                            DSSigningException(errorMessage)
                        )
                        DocuSign.getInstance().signingDelegate.offlineSigningWithPhotoListener?.onError(
                            DSSigningException(errorMessage)
                        )
                        finish()
                    }
                }
            )
    }

    /**
     * Records the recipient, then decides. Without a cached disclosure it only starts a load, and
     * the disclosure observer resumes the flow with selectedRecipient. With one cached, e-sign
     * enabled means the confirm dialog and otherwise direct signing.
     */
    private fun confirmAndStartOfflineSigning(
        envelope: DSEnvelope, recipient: DSEnvelopeRecipient
    ) {
        selectedRecipient = recipient
        if (offlineSigningActivityViewModel?.consumerDisclosure == null) {
            offlineSigningActivityViewModel?.loadConsumerDisclosure()
        } else {
            if (offlineSigningActivityViewModel?.consumerDisclosure?.enableEsign == true) {
                startConfirmSigner(envelope, recipient)
            } else startOfflineSigning(recipient)
        }
    }

    /**
     * Caches the cancel telemetry before telling both listeners, so the event is recorded even
     * though the activity finishes right after.
     */
    private fun signingCanceled(errorReason: String?) {
        cacheCancelSigningTelemetryEvent(errorReason)
        DocuSign.getInstance().signingDelegate.offlineSigningListener?.onCancel(envelopeId ?: "")
        DocuSign.getInstance().signingDelegate.offlineSigningWithPhotoListener?.onCancel(
            envelopeId ?: ""
        )
        finish()
    }

    private fun cacheCancelSigningTelemetryEvent(errMessage: String?) {
        // accountID is always put, even as a null value; recipient, signer type, envelope and
        // error keys appear only when those values exist.
        val dictionary: MutableMap<String, String?> = HashMap()

        dictionary["accountID"] = DSMCore.getInstance().accountId

        // ================================= //
        // = Append Cancel Signing Details = //
        // ================================= //

        selectedRecipient?.let {
            dictionary["recipientID"] = it.recipientId.toString()
            val signerType = RecipientUtils.getSignerType(it)
            dictionary["signing_type"] = signerType.type
        }

        envelopeId?.let {
            dictionary["envelopeID"] = it
        }

        errMessage?.let {
            dictionary["error_reason"] = it
        }

        DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(
            TelemetryEventCategory.CANCEL_SIGNING.category,
            TelemetryEventCategory.CANCEL_SIGNING.event, dictionary
        )
    }

    /**
     * The info dialog carries DIALOG_INFO_TAG, so pressing its positive button leaves signing
     * untouched.
     */
    private fun displayInfoDialog() {
        val message =
            "Instance ID: ${DSMUtils.getAppInstanceId()}\n\nEnvelope ID: $envelopeId"
        val mBundle = Bundle()
        with(mBundle) {
            putString(GenericConfirmationDialogFragment.PARAM_SPECIFIC_TAG, DIALOG_INFO_TAG)
            putString(GenericConfirmationDialogFragment.PARAM_TITLE, getString(R.string.ds_info))
            putString(GenericConfirmationDialogFragment.PARAM_MESSAGE, message)
        }
        currDialog?.dismissAllowingStateLoss()
        currDialog = GenericConfirmationDialogFragment.newInstance(mBundle)
        currDialog?.show(supportFragmentManager)
    }

    override fun onDestroy() {
        // Disposing every Rx subscription before the activity is destroyed stops click events from
        // reaching fragments and views that are going away.
        clearAllDisposables()
        super.onDestroy()
    }

    /**
     * Writes to the custom toolbar title view instead of the action bar's own title.
     */
    override fun setTitle(title: String) {
        toolbarTitleTv?.text = title
    }

    override fun setSubTitle(subTitle: String) {
        toolbarSubTitleTv?.text = subTitle
        // Always made visible, even for an empty string; onCreateOptionsMenu hides it again when
        // the text is empty.
        toolbarSubTitleTv?.visibility = View.VISIBLE
    }
}
