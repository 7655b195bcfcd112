package com.dalvoza.androidsdk.ui.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.exceptions.DSMException
import com.dalvoza.androidsdk.core.telemetry.models.SignAdoptionMethod
import com.dalvoza.androidsdk.core.telemetry.models.Status
import com.dalvoza.androidsdk.core.telemetry.models.TelemetryEventCategory
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.models.PrivateMessage
import com.dalvoza.androidsdk.domain.models.SigningApiAdoptSignatureTabDetails
import com.dalvoza.androidsdk.domain.models.SigningApiConsumerDisclosure
import com.dalvoza.androidsdk.domain.models.SigningApiDeclineOptions
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.domain.util.EnvelopeUtils
import com.dalvoza.androidsdk.domain.util.RecipientSection
import com.dalvoza.androidsdk.domain.util.RecipientUtils
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.dsmodels.DSSignatureType
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSDrawListener
import com.dalvoza.androidsdk.listeners.DSOnlineSigningListener
import com.dalvoza.androidsdk.ui.R
import com.dalvoza.androidsdk.ui.fragments.ConfirmSignerDialogFragment
import com.dalvoza.androidsdk.ui.fragments.DeclineToSignDialogFragment
import com.dalvoza.androidsdk.ui.fragments.DrawSignatureFragment
import com.dalvoza.androidsdk.ui.fragments.GenericConfirmationDialogFragment
import com.dalvoza.androidsdk.ui.fragments.OnlineSigningApiFragment
import com.dalvoza.androidsdk.ui.fragments.OnlineSigningFragment
import com.dalvoza.androidsdk.ui.fragments.PrivateMessageDialogFragment
import com.dalvoza.androidsdk.ui.fragments.SignersListFragment
import com.dalvoza.androidsdk.ui.livedata.LiveDataWrapper
import com.dalvoza.androidsdk.ui.livedata.ResourceStatus
import com.dalvoza.androidsdk.ui.util.BrandingUtils
import com.dalvoza.androidsdk.ui.viewmodels.EnvelopeViewModel
import com.dalvoza.androidsdk.ui.viewmodels.OnlineSigningActivityViewModel
import com.dalvoza.androidsdk.ui.viewmodels.OnlineSigningFragmentViewModel
import com.dalvoza.androidsdk.ui.viewmodels.ViewModelFactory
import com.dalvoza.androidsdk.util.EnvelopeStatus
import com.dalvoza.androidsdk.util.RecipientStatus
import com.dalvoza.esign.model.UserSignature

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream

open class OnlineSigningActivity : DSIActivity(), OnlineSigningApiFragment.IOnlineSigningApiFragment, SignersListFragment.ISignersListFragment, DeclineToSignDialogFragment.IDeclineToSignInterface, GenericConfirmationDialogFragment.IGenericConfirmationDialogInterface, IDisposableHandler {

    companion object {

        private val TAG = OnlineSigningActivity::class.java.simpleName
        private const val DS_SIGNING_V2 = 2

        const val REQUEST_POST_SIGNING = 100
        const val ERROR_LIVEDATA_SUCCESS_NO_DATA = "LiveData status success, but error loading data"
        const val ERROR_LIVEDATA_ERROR = "Error loading exception from LiveData"
        private const val EXTRA_FROM_TEMPLATE = "fromTemplate"

        fun getIntent(
            context: Context,
            envelopeId: String,
            fromTemplate: Boolean,
            currentState: PostSigningActivity.CurrentState? = null
        ): Intent {
            val intent = Intent(context, OnlineSigningActivity::class.java)
            intent.putExtra("EnvelopeId", envelopeId)
            intent.putExtra(EXTRA_FROM_TEMPLATE, fromTemplate)
            intent.putExtra("CurrentState", currentState)
            return intent
        }
    }

    private lateinit var toolbarTitleTv: TextView
    private lateinit var toolbarSubTitleTv: TextView
    private lateinit var progressBar: ProgressBar

    private var user: DSUser? = null
    lateinit var viewModel: OnlineSigningActivityViewModel
    private var signingURL: String? = null

    lateinit var envelopeId: String
    private var fromTemplate = false
    private var isNativeComponentsInOnlineSigningDisabled = false
    private var currState: PostSigningActivity.CurrentState? = null

    internal var recipientClientUserId: String? = null
    private var recipientId: String? = null

    var onlineSigningListener: DSOnlineSigningListener? = null

    internal lateinit var envelopeViewModel: EnvelopeViewModel

    private var isFirstSigner = false
    private var compositeDisposableHandler: CompositeDisposableHandler = CompositeDisposableHandler()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ds_online_signing_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbarTitleTv = findViewById(R.id.toolbar_title)
        toolbarSubTitleTv = findViewById(R.id.toolbar_sub_title)
        toolbarTitleTv.text = resources.getString(R.string.ds_signing_title)

        // Optionally apply custom appearance settings from the consumer application
        val dsmDomain = DSMDomain.getInstance()
        val appearance = dsmDomain.appearance
        val logo = findViewById<ImageView>(R.id.toolbar_logo)
        BrandingUtils.applyCustomAppearance(appearance, window, toolbar, logo, toolbarTitleTv, toolbarSubTitleTv)
        onlineSigningListener = signingListener
        progressBar = findViewById(R.id.ds_signing_progress_bar)
        extractIntent()
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory()
        ).get(OnlineSigningActivityViewModel::class.java)
        viewModel.isCaptiveSigning = isCaptiveSigning
        val sharedPrefs = DSISharedPreferences(applicationContext)
        isNativeComponentsInOnlineSigningDisabled = sharedPrefs.disableNativeComponentsInOnlineSigning
        if (isCaptiveSigning || isNativeComponentsInOnlineSigningDisabled) {
            supportActionBar?.hide()
        }
        if (signingURL != null) {
            launchOnlineSigningFragment(null, signingURL)
            return
        } else {
            try {
                user = AuthUtils.getAuthUser().user
            } catch (exception: DSAuthenticationException) {
                cacheSigningErrorTelemetryEvent(exception.message)
                onlineSigningListener?.onError(envelopeId, DSSigningException(exception.message))
                finish()
                return
            }
            envelopeViewModel = ViewModelProviders.of(
                this,
                ViewModelFactory()
            ).get(EnvelopeViewModel::class.java)
            if (!TextUtils.isEmpty(envelopeId)) {
                initLiveDataObservers()
                envelopeViewModel.getEnvelope(envelopeId, true)
            } else {
                DSMLog.e(TAG, "Envelope ID null when signing online")
                cacheSigningErrorTelemetryEvent("Envelope ID is null")
                onlineSigningListener?.onError(envelopeId, DSSigningException("Envelope ID is null"))
                finish()
            }
        }
        viewModel.onlineSigningLiveDataWrapper.observe(this, Observer<LiveDataWrapper<String, DSSigningException>> { wrapper ->
            when (wrapper.status) {
                ResourceStatus.SUCCESS -> if (viewModel.currentSigner != null && wrapper.data != null) {
                    val currentSigner = viewModel.currentSigner
                    launchOnlineSigningFragment(currentSigner, wrapper.data)
                } else {
                    DSMLog.e(TAG, ERROR_LIVEDATA_SUCCESS_NO_DATA)
                }
                ResourceStatus.ERROR -> {
                    if (wrapper.exception != null) {
                        cacheSigningErrorTelemetryEvent(wrapper.exception!!.message, viewModel.currentSigner)
                        onlineSigningListener?.onError(
                            envelopeId,
                            wrapper.exception
                        )
                    } else {
                        cacheSigningErrorTelemetryEvent(ERROR_LIVEDATA_ERROR, viewModel.currentSigner)
                        onlineSigningListener?.onError(
                            envelopeId,
                            DSSigningException(ERROR_LIVEDATA_ERROR)
                        )
                    }
                }
                else -> {
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.onlinesigning, menu)
        displayOptionsMenu(menu)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
        return super.onCreateOptionsMenu(menu)
    }

    internal fun displayOptionsMenu(menu: Menu?) {
        val fragment = supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG)
        val declineMenuItem = menu?.findItem(R.id.signing_decline)
        if (declineMenuItem != null) {
            if (fragment != null) {
                val onlineSigningFragment = fragment as OnlineSigningFragment
                val isSigningReady = onlineSigningFragment.isSigningReady
                val canDecline = onlineSigningFragment.canDecline()
                declineMenuItem.isVisible =
                    (isSigningReady && canDecline && viewModel.envelope != null && !RecipientUtils.isUserCompletedRecipient(viewModel.envelope!!) && viewModel.currentSigner != null
                            && viewModel.currentSigner!!.type != DSRecipientType.CERTIFIED_DELIVERY
                            && viewModel.currentSigner!!.type != DSRecipientType.IN_PERSON_SIGNER && user != null && !EnvelopeUtils.isSignerAlsoSender(
                        user!!,
                        viewModel.envelope!!,
                        viewModel.currentSigner!!.userId
                    )
                            && onlineSigningFragment.isDeclineToSignOnlineSigningOptionVisible
                )
            }
            val dummyMenuItem = menu.findItem(R.id.empty)
            viewModel.canDecline = declineMenuItem.isVisible
            dummyMenuItem.isVisible = declineMenuItem.isVisible
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.signing_decline) {
            handleDecline()
        } else if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    internal fun handleDecline() {
        val fragment = supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG)
        if (fragment != null) {
            val onlineSigningFragment = fragment as OnlineSigningFragment
            onlineSigningFragment.getDeclineOptions(object : OnlineSigningFragmentViewModel.SigningValueCallback<SigningApiDeclineOptions?> {
                override fun onReceiveValue(declineOptions: SigningApiDeclineOptions?) {
                    if (declineOptions != null) {
                        showDeclineToSignDialog(declineOptions)
                    }
                }
            })
        }
    }

    override fun onBackPressed() {
        val onlineSigningFragment = supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG)
        val privateMessageDialogFragment =
            supportFragmentManager.findFragmentByTag(PrivateMessageDialogFragment.TAG)
        if (privateMessageDialogFragment != null) {
            (privateMessageDialogFragment as? PrivateMessageDialogFragment)?.dismissAllowingStateLoss()
        } else if (onlineSigningFragment == null) {
            signingCanceled()
        } else {
            (onlineSigningFragment as? OnlineSigningFragment)?.onBackPressed()
        }
    }

    private fun toggleProgressBar(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showDeclineToSignDialog(declineOptions: SigningApiDeclineOptions) {
        val dialog = DeclineToSignDialogFragment.newInstance(this, declineOptions)
        dialog.show(supportFragmentManager, DeclineToSignDialogFragment.TAG)
    }

    private fun launchSelectSignersFragment() {
        val fragmentManager = supportFragmentManager
        val signersListFragment = fragmentManager.findFragmentByTag(SignersListFragment.TAG)
        if (signersListFragment == null) {
            val fragmentTransaction = fragmentManager.beginTransaction()
            val newFragment = SignersListFragment.newInstance(envelopeId, null, false)
            addSignerCallbackObserver(newFragment.callbackEvent)
            fragmentTransaction.add(R.id.online_container, newFragment, SignersListFragment.TAG)
            fragmentTransaction.commitAllowingStateLoss()
        } else if (signersListFragment is SignersListFragment) {
            addSignerCallbackObserver(signersListFragment.callbackEvent)
        }
    }

    private fun launchOnlineSigningFragment(currentSigner: DSEnvelopeRecipient?, url: String?) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        var senderIsSigner = false
        val currentUser = user
        if (currentSigner != null && currentUser != null) {
            senderIsSigner = EnvelopeUtils.isSignerAlsoSender(currentUser, viewModel.envelope!!, currentSigner.userId)
        }
        val newFragment = OnlineSigningFragment.newInstance(
            envelopeId,
            currentSigner?.recipientId ?: recipientId,
            viewModel.envelope?.envelopeName,
            currentSigner?.signerName,
            currentSigner?.type,
            senderIsSigner,
            url,
            isCaptiveSigning,
            viewModel.envelope?.brandId
        )
        fragmentTransaction.add(R.id.online_container, newFragment, OnlineSigningFragment.TAG)
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun launchConfirmSignerFragment(
        signingFragment: OnlineSigningFragment,
        currentSigner: DSEnvelopeRecipient,
        senderCompany: String?,
        esignAgreement: String?
    ) {
        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag("ConfirmSignerDialogFragment")
        if (fragment != null) {
            return
        }
        var senderIsSigner = true
        val currentUser = user
        if (currentUser != null) {
            senderIsSigner = EnvelopeUtils.isSignerAlsoSender(currentUser, viewModel.envelope!!, currentSigner.userId)
        }

        val confirmSignerDialogFragment = ConfirmSignerDialogFragment.newInstance(
            envelopeId,
            currentSigner.recipientId, senderCompany, esignAgreement,
            false, senderIsSigner, viewModel.envelope?.senderName, viewModel.canDecline
        )
        confirmSignerDialogFragment.title = viewModel.envelope?.envelopeName ?: ""
        confirmSignerDialogFragment.subTitle =
            resources.getString(
                R.string.ds_signing_actionbar_now_signing,
                currentSigner.signerName
            )
        if (!TextUtils.isEmpty(currentSigner.note)) {
            val note = currentSigner.note
            if (note != null) {
                confirmSignerDialogFragment.setPrivateMessage(note)
                addPrivateMessageReadMoreClickObserver(
                    signingFragment,
                    confirmSignerDialogFragment.privateMessageReadMoreClickObservable
                )
            }
        }
        addBeginSigningClickObserver(
            signingFragment,
            confirmSignerDialogFragment.beginSigningClickObservable
        )
        confirmSignerDialogFragment.show(
            fragmentManager,
            "ConfirmSignerDialogFragment"
        )
    }

    private fun addPrivateMessageReadMoreClickObserver(
        fragment: OnlineSigningFragment,
        readMoreClickObservable: Observable<PrivateMessage>
    ) {
        val readMoreClickDisposable = readMoreClickObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith<DisposableObserver<PrivateMessage>>(object :
                DisposableObserver<PrivateMessage>() {
                override fun onNext(privateMessage: PrivateMessage) {
                    val fragmentManager: FragmentManager = supportFragmentManager
                    val dialogFragment = fragmentManager.findFragmentByTag(PrivateMessageDialogFragment.TAG)
                    if (dialogFragment != null) {
                        return
                    }
                    val privateMessageDialogFragment = PrivateMessageDialogFragment.newInstance(
                        privateMessage.senderName,
                        privateMessage.companyName,
                        privateMessage.message
                    )
                    privateMessageDialogFragment.show(supportFragmentManager, PrivateMessageDialogFragment.TAG)
                }

                override fun onError(e: Throwable) {
                    // Do nothing
                }

                override fun onComplete() {
                    // Do nothing
                }
            })
        addDisposableToCompositeDisposable(readMoreClickDisposable)
    }

    private fun addBeginSigningClickObserver(
        signingFragment: OnlineSigningFragment,
        beginSigningObservable: Observable<DSEnvelopeRecipient>
    ) {
        val beginSigningClickDisposable = beginSigningObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith<DisposableObserver<DSEnvelopeRecipient>>(object :
                DisposableObserver<DSEnvelopeRecipient>() {
                override fun onNext(currentSigner: DSEnvelopeRecipient) {
                    val view = this@OnlineSigningActivity.currentFocus
                    if (view != null) {
                        DSMUtils.hideKeyboard(
                            applicationContext,
                            view
                        )
                    }
                    if (currentSigner.type == DSRecipientType.IN_PERSON_SIGNER) {
                        viewModel.updateCurrentSignerEmail(currentSigner)
                    }
                    signingFragment.acceptConsumerDisclosure()
                    val fragmentManager = supportFragmentManager
                    val fragment = fragmentManager.findFragmentByTag("ConfirmSignerDialogFragment")
                    if (fragment != null) {
                        (fragment as? ConfirmSignerDialogFragment)?.dismissAllowingStateLoss()
                    }
                }

                override fun onError(e: Throwable) {
                    // Do nothing
                }

                override fun onComplete() {
                    // Do nothing
                }
            })
        addDisposableToCompositeDisposable(beginSigningClickDisposable)
    }

    private fun addSignerCallbackObserver(callbackObservable: Observable<DSEnvelopeRecipient>) {
        callbackObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<DSEnvelopeRecipient> {
                override fun onSubscribe(d: Disposable) {
                    addDisposableToCompositeDisposable(d)
                }

                override fun onNext(currentSigner: DSEnvelopeRecipient) {
                    viewModel.loadingTimeStart = System.currentTimeMillis()
                    user?.let {
                        viewModel.fetchSigningUrl(
                            it,
                            envelopeId, currentSigner
                        )
                    }
                    val fragmentManager: FragmentManager = supportFragmentManager
                    val selectRecipientsFragment =
                        fragmentManager.findFragmentByTag(SignersListFragment.TAG)
                    if (selectRecipientsFragment != null) {
                        val fragmentTransaction = fragmentManager.beginTransaction()
                        fragmentTransaction.remove(selectRecipientsFragment)
                        fragmentTransaction.commitAllowingStateLoss()
                    }
                }

                override fun onError(e: Throwable) {
                    val message = (if (e.message != null) e.message else "Error while Signing the envelope")!!
                    cacheSigningErrorTelemetryEvent(message)
                    onlineSigningListener?.onError(envelopeId, DSSigningException(message))
                    finish()
                }

                override fun onComplete() {
                    // Do nothing
                }
            })
    }

    private fun initLiveDataObservers() {
        envelopeViewModel.getEnvelopeLiveDataWrapper.observe(this, Observer { liveDataWrapperCachedEnvelope ->
            when (liveDataWrapperCachedEnvelope.status) {
                ResourceStatus.SUCCESS -> {
                    toggleProgressBar(false)
                    val cachedEnvelope = liveDataWrapperCachedEnvelope.data
                    if (cachedEnvelope != null) {
                        viewModel.envelope = cachedEnvelope
                        user?.let { startSigning(it, cachedEnvelope, true) }
                    }
                }
                ResourceStatus.LOADING -> toggleProgressBar(true)
                ResourceStatus.ERROR -> {
                    toggleProgressBar(false)
                    DSMLog.e(
                        TAG,
                        ("Error in signing: " + (liveDataWrapperCachedEnvelope.exception as DSSigningException?)?.message)
                    )
                    cacheSigningErrorTelemetryEvent((liveDataWrapperCachedEnvelope.exception as DSSigningException?)?.message)
                    onlineSigningListener?.onError(envelopeId,
                        DSSigningException((liveDataWrapperCachedEnvelope.exception as DSSigningException?)?.message)
                    )
                    finish()
                }
                else -> {
                }
            }
        })
        envelopeViewModel.deleteCachedEnvelopeLiveDataWrapper.observe(this, Observer { liveDataWrapperCachedEnvelopeId ->
            when (liveDataWrapperCachedEnvelopeId.status) {
                ResourceStatus.SUCCESS -> {
                    val cachedEnvelopeId = liveDataWrapperCachedEnvelopeId.data
                    if (cachedEnvelopeId != null) {
                        cacheFinishSigningCeremonyTelemetryEvent(cachedEnvelopeId, null)
                        onlineSigningListener?.onSuccess(cachedEnvelopeId)
                        finish()
                    }
                }
                ResourceStatus.ERROR -> {
                    val e = DSEnvelopeException(DSErrorCodes.DB_ERROR.toString(), "Error in accessing DB")
                    DSMLog.e(TAG, e)

                    cacheFinishSigningCeremonyTelemetryEvent(envelopeId, null)
                    onlineSigningListener?.onSuccess(envelopeId)
                    finish()
                }
                else -> {
                }
            }
        })
        envelopeViewModel.cacheEnvelopeLiveDataWrapper.observe(this, Observer { liveDataWrapperCachedEnvelopeId ->
            when (liveDataWrapperCachedEnvelopeId.status) {
                ResourceStatus.SUCCESS -> {
                    val cachedEnvelopeId = liveDataWrapperCachedEnvelopeId.data
                    if (cachedEnvelopeId != null) {
                        DSMLog.d(
                            TAG,
                            "Updated envelope with recipient status"
                        )
                        postSigningFinished(cachedEnvelopeId)
                    }
                }
                ResourceStatus.ERROR -> {
                    DSMLog.e(
                        TAG,
                        "Failed to update envelope with recipient status" + (liveDataWrapperCachedEnvelopeId.exception as DSEnvelopeException?)?.message
                    )
                    postSigningFinished(envelopeId)
                }
                else -> {
                }
            }
        })
        envelopeViewModel.fetchEnvelopeLiveDataWrapper.observe(this, Observer { liveDataWrapperEnvelope ->
            when (liveDataWrapperEnvelope.status) {
                ResourceStatus.SUCCESS -> {
                    val envelope = liveDataWrapperEnvelope.data
                    if (envelope != null) {
                        DSMLog.d(
                            TAG,
                            "Fetched envelope"
                        )
                        if (EnvelopeStatus.CORRECT.status == envelope.status) {
                            val fragment = supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG)
                            if (fragment != null) {
                                val signingFragment: OnlineSigningFragment = fragment as OnlineSigningFragment
                                val title =
                                    getString(R.string.ds_signing_correct_document_not_available)
                                val message =
                                    getString(R.string.ds_signing_correct_document_not_available_message)
                                val buttonText = getString(R.string.ds_ok)
                                signingFragment.displayDialog(
                                    supportFragmentManager,
                                    "DialogSigningErrorCorrectTryAgain",
                                    title,
                                    message,
                                    buttonText,
                                    null,
                                    null
                                )
                            }
                        } else {
                            user?.let { startSigning(it, viewModel.envelope, isFirstSigner) }
                        }
                    }
                }
                ResourceStatus.ERROR -> {
                    cacheSigningErrorTelemetryEvent((liveDataWrapperEnvelope.exception as DSEnvelopeException?)?.message)
                    onlineSigningListener?.onError(envelopeId,
                        DSSigningException((liveDataWrapperEnvelope.exception as DSEnvelopeException?)?.message)
                    )
                    finish()
                }
                else -> {
                }
            }
        }
        )
        envelopeViewModel.setRecipientSignatureLiveDataWrapper.observe(this, Observer { liveDataWrapperSuccess ->
            when (liveDataWrapperSuccess.status) {
                ResourceStatus.SUCCESS -> {
                    val fragment = supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG)
                    if (fragment != null) {
                        val signingFragment: OnlineSigningFragment = fragment as OnlineSigningFragment
                        getRecipientSignature(signingFragment, DSSignatureType.SIGNATURE)
                    }
                }
                ResourceStatus.ERROR -> DSMLog.e(
                    TAG,
                    "Error while retrieving recipient signature: " + liveDataWrapperSuccess.exception
                )
                else -> {
                }
            }
        })
        envelopeViewModel.setRecipientInitialsLiveDataWrapper.observe(this, Observer { liveDataWrapperSuccess ->
            when (liveDataWrapperSuccess.status) {
                ResourceStatus.SUCCESS -> {
                    val fragment = supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG)
                    if (fragment != null) {
                        val signingFragment: OnlineSigningFragment = fragment as OnlineSigningFragment
                        getRecipientSignature(signingFragment, DSSignatureType.INITIALS)
                    }
                }
                ResourceStatus.ERROR -> DSMLog.e(
                    TAG,
                    "Error while retrieving recipient initials: " + liveDataWrapperSuccess.exception
                )
                else -> {
                }
            }
        })
        envelopeViewModel.getRecipientDSSignatureLiveDataWrapper.observe(this, Observer { liveDataWrapperDSUserSignature ->
            when (liveDataWrapperDSUserSignature.status) {
                ResourceStatus.SUCCESS -> {
                    val signatureData = liveDataWrapperDSUserSignature.data
                    if (signatureData != null) {
                        val fragment = supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG)
                        if (fragment != null) {
                            val signingFragment: OnlineSigningFragment = fragment as OnlineSigningFragment
                            adoptFinished(
                                signingFragment,
                                signatureData.second,
                                signatureData.first
                            )
                        }
                    }
                }
                ResourceStatus.ERROR -> DSMLog.e(
                    TAG,
                    "Error while retrieving recipient signature: " + liveDataWrapperDSUserSignature.exception
                )
                else -> {
                }
            }
        })
    }

    private fun checkForOtherSigners(eligibleRecipients: List<DSEnvelopeRecipient>, noCurrentEnvelope: Boolean) {
        isFirstSigner = noCurrentEnvelope
        when (eligibleRecipients.size) {
            0 -> {
                if (noCurrentEnvelope) {
                    DSMLog.e(
                        TAG,
                        "Envelope has no active recipients"
                    )
                    if (fromTemplate) {
                        // An envelope created from a template without signers is reported as a success
                        onlineSigningListener?.onSuccess(envelopeId)
                    } else {
                        // Track onError
                        cacheSigningErrorTelemetryEvent("Envelope has no active recipients")
                        cacheFinishSigningTelemetryEvent(
                            envelopeId,
                            viewModel.currentSigner,
                            "Envelope has no active recipients"
                        )
                        onlineSigningListener?.onError(
                            envelopeId,
                            DSSigningException("Envelope has no active recipients")
                        )
                    }
                } else {
                    // Track onSuccess
                    cacheFinishSigningCeremonyTelemetryEvent(envelopeId, null)
                    onlineSigningListener?.onSuccess(envelopeId)
                }
                finish()
            }
            1 -> {
                if (noCurrentEnvelope) {
                    onlineSigningListener?.onStart(envelopeId)
                }
                viewModel.loadingTimeStart = System.currentTimeMillis()
                user?.let {
                    viewModel.fetchSigningUrl(
                        it, envelopeId, eligibleRecipients[0]
                    )
                }
            }
            else -> {
                if (noCurrentEnvelope) {
                    onlineSigningListener?.onStart(envelopeId)
                }
                if (!isNativeComponentsInOnlineSigningDisabled) {

                    // Show SelectRecipientsFragment only if user didn't specify that he wanted to use
                    // web component to select next signer
                    launchSelectSignersFragment()
                } else {
                    viewModel.loadingTimeStart = System.currentTimeMillis()
                    user?.let {
                        viewModel.fetchSigningUrl(
                            it, envelopeId, eligibleRecipients[0]
                        )
                    }
                }
            }
        }
    }

    private fun sendErrorAndFinish(e: DSSigningException) {
        if (onlineSigningListener != null) onlineSigningListener!!.onRecipientSigningError(
            envelopeId, viewModel.currentSigner?.recipientId?.toString() ?: "", e
        )
        if (onlineSigningListener != null) onlineSigningListener!!.onError(
            envelopeId,
            e
        )
        finish()
    }

    override fun signingFinished() {
        cacheFinishSigningTelemetryEvent(envelopeId, viewModel.currentSigner, null)
        if (viewModel.currentSigner != null) {
            viewModel.currentSigner!!.status = RecipientStatus.COMPLETED
        }
        if (onlineSigningListener != null) onlineSigningListener!!.onRecipientSigningSuccess(
            envelopeId, viewModel.currentSigner?.recipientId?.toString() ?: ""
        )
        val fragment = supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG)
        if (fragment != null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.remove(fragment)
            fragmentTransaction.commitAllowingStateLoss()
        }
        viewModel.updateEnvelopeWithCurrentSignerStatus()
        val envelope = viewModel.envelope
        if (envelope != null) {
            envelopeViewModel.cacheEnvelope(envelope)
        } else {
            postSigningFinished(envelopeId)
        }
    }

    override fun signingCanceled() {
        cacheCancelSigningTelemetryEvent(envelopeId, viewModel.currentSigner)
        if (onlineSigningListener != null) onlineSigningListener!!.onCancel(
            envelopeId, viewModel.currentSigner?.recipientId?.toString() ?: ""
        )
        finish()
    }

    override fun signingDeclined() {
        cacheFinishSigningTelemetryEvent(
            envelopeId,
            viewModel.currentSigner,
            "Signing session is declined"
        )
        sendErrorAndFinish(DSSigningException("Signing session is declined"))
    }

    override fun signingFailedAccessCode() {
        val envelope = viewModel.envelope
        envelope?.status = EnvelopeStatus.AUTHFAILED
        cacheSigningErrorTelemetryEvent(
            "Signer has entered wrong access code.",
            viewModel.currentSigner
        )
        sendErrorAndFinish(DSSigningException("Signer has entered wrong access code."))
    }

    override fun signingCanDeclineChanged(canDecline: Boolean) {
        viewModel.canDecline = canDecline
        runOnUiThread { invalidateOptionsMenu() }
    }

    override fun signingConsumerDisclosureConsentRequested(
        onlineSigningFragment: OnlineSigningFragment,
        disclosure: SigningApiConsumerDisclosure?
    ) {
        val currentSigner = viewModel.currentSigner
        if (currentSigner != null) {
            launchConfirmSignerFragment(
                onlineSigningFragment,
                currentSigner, disclosure?.senderCompany, disclosure?.esignAgreement
            )
        }
    }

    override fun signingDeclineRequested(declineOptions: SigningApiDeclineOptions?) {
        if (declineOptions != null) showDeclineToSignDialog(declineOptions)
    }

    override fun signingInPersonSignerEmailRequested(onlineSigningFragment: OnlineSigningFragment) {
        onlineSigningFragment.setInPersonSignerEmail(viewModel.currentSigner?.email)
    }

    @SuppressLint("CheckResult")
    override fun restartSigning(onlineSigningFragment: OnlineSigningFragment) {
        envelopeViewModel.fetchEnvelope(envelopeId)
    }

    private fun adoptSignatureOrInitials(
        signingFragment: OnlineSigningFragment,
        image: Bitmap,
        type: DSSignatureType,
        canUseSigningApi: Boolean
    ) {
        cacheSignatureTelemetryEvent(envelopeId, viewModel.currentSigner, type)
        signingFragment.getUiVersion(object : OnlineSigningFragmentViewModel.SigningValueCallback<Int?> {
            override fun onReceiveValue(uiVersion: Int?) {
                if (uiVersion != null) {
                    if (uiVersion < DS_SIGNING_V2) {
                        adoptSignatureREST(signingFragment, image, type)
                    } else {
                        adoptSignatureSigningApi(signingFragment, image, canUseSigningApi)
                    }
                }
            }
        })
    }

    override fun signingAdoptSignatureOrInitials(
        signingFragment: OnlineSigningFragment,
        details: SigningApiAdoptSignatureTabDetails?
    ) {
        if (details != null) {
            if (details.type == "SignHere" || details.type == "SignHereOptional") {
                drawSignature(object : DSDrawListener {
                    override fun onFinishedDrawing(image: Bitmap?, type: DSSignatureType) {
                        if (image != null) {
                            adoptSignatureOrInitials(signingFragment, image, type, true)
                        }
                    }

                    override fun onDrawCanceled() {
                        signingFragment.cancelAdoptSignatureOrInitials()
                    }

                    override fun onError(errorMessage: String?) {
                        cacheSigningErrorTelemetryEvent(errorMessage)
                    }
                })
            } else if (details.type == "InitialHere" || details.type == "InitialHereOptional") {
                drawInitials(object : DSDrawListener {
                    override fun onFinishedDrawing(image: Bitmap?, type: DSSignatureType) {
                        if (image != null) {
                            adoptSignatureOrInitials(signingFragment, image, type, true)
                        }
                    }

                    override fun onDrawCanceled() {
                        signingFragment.cancelAdoptSignatureOrInitials()
                    }

                    override fun onError(errorMessage: String?) {
                        cacheSigningErrorTelemetryEvent(errorMessage)
                    }
                })
            }
        }
    }

    fun drawSignature(drawListener: DSDrawListener) {
        DSMDomain.getInstance().drawListener = drawListener
        val drawSignatureFragment = DrawSignatureFragment.newInstance(DSSignatureType.SIGNATURE)
        drawSignatureFragment.show(
            supportFragmentManager,
            DrawSignatureFragment.TAG
        )
    }

    fun drawInitials(drawListener: DSDrawListener) {
        DSMDomain.getInstance().drawListener = drawListener
        val drawInitialsFragment = DrawSignatureFragment.newInstance(DSSignatureType.INITIALS)
        drawInitialsFragment.show(
            supportFragmentManager,
            DrawSignatureFragment.TAG
        )
    }

    @SuppressLint("CheckResult")
    private fun adoptSignatureREST(signingFragment: OnlineSigningFragment, image: Bitmap, type: DSSignatureType) {
        if (type == DSSignatureType.SIGNATURE) {
            envelopeViewModel.setRecipientSignature(
                envelopeId,
                viewModel.currentSigner?.recipientId.toString(), image
            )
        } else if (type == DSSignatureType.INITIALS) {
            envelopeViewModel.setRecipientInitials(
                envelopeId,
                viewModel.currentSigner?.recipientId.toString(), image
            )
        }
    }

    private fun adoptFinished(signingFragment: OnlineSigningFragment, signature: UserSignature, type: DSSignatureType) {
        if (type == DSSignatureType.SIGNATURE) {
            signingFragment.adoptSignature(signature.signature150ImageId.toString())
        } else if (type == DSSignatureType.INITIALS) {
            signingFragment.adoptInitials(signature.initials150ImageId.toString())
        }
    }

    private fun adoptSignatureSigningApi(signingFragment: OnlineSigningFragment, image: Bitmap, canUseSigningApi: Boolean) {
        val baos = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val imageBytes = baos.toByteArray()
        val base64Signature = "data:image/png;base64," + Base64.encodeToString(imageBytes, Base64.DEFAULT)
        signingFragment.adoptSignatureOrInitials(base64Signature.replace("\n", ""), canUseSigningApi)
    }

    private fun getRecipientSignature(signingFragment: OnlineSigningFragment, type: DSSignatureType) {
        envelopeViewModel.getRecipientSignature(
            envelopeId,
            viewModel.currentSigner?.recipientId.toString(), type
        )
    }

    override fun signingSignatureOrInitialsAdopted() {
        DSMLog.d(
            TAG,
            "signature / initials successfully adopted"
        )
    }

    override fun signingFoundFormFields(signingFragment: OnlineSigningFragment) {
        val manager = supportFragmentManager
        val title = getString(R.string.ds_signing_apply_form_fields)
        val message = getString(R.string.ds_signing_apply_form_fields_confirm)
        val positiveText = getString(R.string.ds_ok)
        val negativeText = getString(R.string.ds_common_cancel)
        signingFragment.displayDialog(
            manager, "DialogSigningApplyFormFields",
            title, message, positiveText, negativeText, null, false
        )
    }

    override fun finishSigningWithError(error: String) {
        cacheSigningErrorTelemetryEvent(error, viewModel.currentSigner)
        sendErrorAndFinish(DSSigningException(error))
    }

    override fun updateMenuOptions() {
        runOnUiThread { invalidateOptionsMenu() }
    }

    override fun cacheSigningRenderTelemetryEvent(endTime: Long) {
        val eventProperties: HashMap<String, String> = HashMap()
        eventProperties["envelopeID"] = envelopeId
        eventProperties["is_captive_signing"] = isCaptiveSigning.toString()
        if (signingURL != null) {
            eventProperties["is_captive_signing_with_url"] =
                isCaptiveSigning.toString()
        }
        val currentSigner = viewModel.currentSigner
        if (currentSigner != null) {
            eventProperties["recipientID"] = currentSigner.recipientId.toString()
            eventProperties["signing_type"] = RecipientUtils.getSignerType(currentSigner).type
            val clientUserId = currentSigner.clientUserId
            if (clientUserId != null) {
                eventProperties["clientUserId"] = clientUserId
            }
        }
        val startTime = viewModel.loadingTimeStart
        if (startTime != null) {
            eventProperties["signingSessionRenderTime"] =
                (endTime - startTime).toString() + ""
        }
        val telemetryDelegate = DSMCore.getInstance().telemetryDelegate
        telemetryDelegate.cacheTelemetryEvent(
            TelemetryEventCategory.ONLINE_SIGNING_RENDER_TIME.category,
            TelemetryEventCategory.ONLINE_SIGNING_RENDER_TIME.event,
            eventProperties
        )
        viewModel.loadingTimeStart = null
    }

    override fun setTitle(title: String) {
        toolbarTitleTv.text = title
    }

    override fun setSubTitle(subTitle: String) {
        if (TextUtils.isEmpty(subTitle)) {
            toolbarSubTitleTv.visibility = View.GONE
        } else {
            toolbarSubTitleTv.text = subTitle
            toolbarSubTitleTv.visibility = View.VISIBLE
        }
    }

    override fun declineToSignDeclined(dialog: DeclineToSignDialogFragment?, reason: String?, isSignerDecline: Boolean) {
        dialog?.dismiss()
        val sosFragment = supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG) as? OnlineSigningFragment
        sosFragment?.declineSigning(reason, isSignerDecline)
    }

    override fun declineToSignCanceled(dialog: DeclineToSignDialogFragment?) {
        dialog?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_POST_SIGNING) {
            when (resultCode) {
                RESULT_OK -> {
                    // Track onSuccess
                    cacheFinishSigningCeremonyTelemetryEvent(envelopeId, null)
                    onlineSigningListener?.onSuccess(envelopeId)
                    finish()
                }
                // Sign the next recipient
                PostSigningActivity.RESULT_SIGN_NEXT -> user?.let {
                    startSigning(
                        it, viewModel.envelope,
                        false
                    )
                }
                else -> {
                    cacheFinishSigningCeremonyTelemetryEvent(envelopeId, null)
                    onlineSigningListener?.onSuccess(envelopeId)
                    finish()
                }
            }
        }
    }

    fun cacheSigningErrorTelemetryEvent(errorReason: String?, signer: DSEnvelopeRecipient? = null) {
        val eventProperties: HashMap<String, String> = HashMap()
        eventProperties["envelopeID"] = envelopeId
        if (errorReason != null) {
            eventProperties["error_reason"] = errorReason
        }
        eventProperties["is_captive_signing"] = isCaptiveSigning.toString()
        if (signingURL != null) {
            eventProperties["is_captive_signing_with_url"] =
                isCaptiveSigning.toString()
        }
        if (signer != null) {
            eventProperties["recipientID"] = signer.recipientId.toString()
            eventProperties["signing_type"] = RecipientUtils.getSignerType(signer).type
            val clientUserId = signer.clientUserId
            if (clientUserId != null) {
                eventProperties["clientUserId"] = clientUserId
            }
        }
        DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(
            TelemetryEventCategory.ONLINE_SIGNING_ERROR.category,
            TelemetryEventCategory.ONLINE_SIGNING_ERROR.event,
            eventProperties
        )
    }

    @Throws(DSMCoreException::class)
    private fun cacheStartSigningTelemetryEvent(envelopeId: String, signer: DSEnvelopeRecipient) {
        val eventProperties: HashMap<String, String> = HashMap()
        eventProperties["signing_type"] = RecipientUtils.getSignerType(signer).type
        eventProperties["envelopeID"] = envelopeId
        eventProperties["recipientID"] = signer.recipientId.toString()
        eventProperties["is_captive_signing"] = isCaptiveSigning.toString()
        if (signingURL != null) {
            eventProperties["is_captive_signing_with_url"] =
                isCaptiveSigning.toString()
        }
        val clientUserId = signer.clientUserId
        if (clientUserId != null) {
            eventProperties["clientUserId"] = clientUserId
        }
        DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(
            TelemetryEventCategory.ONLINE_SIGNING_START_SIGNING.category,
            TelemetryEventCategory.ONLINE_SIGNING_START_SIGNING.event,
            eventProperties
        )
    }

    private fun cacheFinishSigningTelemetryEvent(
        envelopeId: String,
        signer: DSEnvelopeRecipient?,
        errorReason: String?
    ) {
        val eventProperties: HashMap<String, String> = HashMap()
        eventProperties["envelopeID"] = envelopeId
        eventProperties["is_captive_signing"] = isCaptiveSigning.toString()
        if (signingURL != null) {
            eventProperties["is_captive_signing_with_url"] =
                isCaptiveSigning.toString()
        }
        val envelope = viewModel.envelope
        if (envelope != null) {
            val idStamping = envelope.envelopeIdStamping
            if (idStamping != null) {
                eventProperties["envelopeIdStamping"] = idStamping.toString()
            }
            eventProperties["anchor_tags"] =
                EnvelopeUtils.containsAnchorTags(envelope).toString()
        }
        if (signer != null) {
            eventProperties["recipientID"] = signer.recipientId.toString()
            eventProperties["signing_type"] = RecipientUtils.getSignerType(signer).type
            val clientUserId = signer.clientUserId
            if (clientUserId != null) {
                eventProperties["clientUserId"] = clientUserId
            }
        }
        if (errorReason != null) {
            eventProperties["error_reason"] = errorReason
            eventProperties["sign_success"] = Status.NO.state
        } else {
            eventProperties["sign_success"] = Status.YES.state
        }
        DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(
            TelemetryEventCategory.ONLINE_SIGNING_FINISH_SIGNING.category,
            TelemetryEventCategory.ONLINE_SIGNING_FINISH_SIGNING.event,
            eventProperties
        )
    }

    private fun cacheSignatureTelemetryEvent(
        envelopeId: String,
        signer: DSEnvelopeRecipient?,
        type: DSSignatureType
    ) {
        val category = if (type == DSSignatureType.INITIALS) TelemetryEventCategory.ONLINE_SIGNING_INITIALS else TelemetryEventCategory.ONLINE_SIGNING_SIGNATURE
        val eventProperties: HashMap<String, String> = HashMap()
        eventProperties["envelopeID"] = envelopeId
        eventProperties["is_captive_signing"] = isCaptiveSigning.toString()
        if (signingURL != null) {
            eventProperties["is_captive_signing_with_url"] =
                isCaptiveSigning.toString()
        }
        if (signer != null) {
            eventProperties["recipientID"] = signer.recipientId.toString()
            eventProperties["signing_type"] = RecipientUtils.getSignerType(signer).type
            val clientUserId = signer.clientUserId
            if (clientUserId != null) {
                eventProperties["clientUserId"] = clientUserId
            }
        }
        eventProperties["adoption_method"] = SignAdoptionMethod.DRAW.method
        DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(
            category.category,
            category.event,
            eventProperties
        )
    }

    private fun cacheCancelSigningTelemetryEvent(envelopeId: String, signer: DSEnvelopeRecipient?) {
        val eventProperties: HashMap<String, String> = HashMap()
        eventProperties["envelopeID"] = envelopeId
        eventProperties["is_captive_signing"] = isCaptiveSigning.toString()
        if (signingURL != null) {
            eventProperties["is_captive_signing_with_url"] =
                isCaptiveSigning.toString()
        }
        if (signer != null) {
            eventProperties["recipientID"] = signer.recipientId.toString()
            eventProperties["signing_type"] = RecipientUtils.getSignerType(signer).type
            val clientUserId = signer.clientUserId
            if (clientUserId != null) {
                eventProperties["clientUserId"] = clientUserId
            }
        }
        DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(
            TelemetryEventCategory.ONLINE_SIGNING_CANCEL_SIGNING.category,
            TelemetryEventCategory.ONLINE_SIGNING_CANCEL_SIGNING.event,
            eventProperties
        )
    }

    fun cacheFinishSigningCeremonyTelemetryEvent(
        envelopeId: String,
        errorReason: String?
    ) {
        val eventProperties: HashMap<String, String> = HashMap()
        eventProperties["envelopeID"] = envelopeId
        if (errorReason != null) {
            eventProperties["error_reason"] = errorReason
        }
        eventProperties["is_captive_signing"] = isCaptiveSigning.toString()
        if (signingURL != null) {
            eventProperties["is_captive_signing_with_url"] =
                isCaptiveSigning.toString()
        }
        DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(
            TelemetryEventCategory.ONLINE_SIGNING_FINISH_SIGNING_CEREMONY.category,
            TelemetryEventCategory.ONLINE_SIGNING_FINISH_SIGNING_CEREMONY.event,
            eventProperties
        )
    }

    override fun genericConfirmationPositiveAction(data: String?) {
        val fragment = supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG)
        (fragment as? OnlineSigningFragment)?.genericConfirmationPositiveAction(data)
    }

    override fun genericConfirmationNeutralAction(data: String?) {
        val fragment = supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG)
        (fragment as? OnlineSigningFragment)?.genericConfirmationNeutralAction(data)
    }

    override fun genericConfirmationNegativeAction(data: String?) {
        val fragment = supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG)
        (fragment as? OnlineSigningFragment)?.genericConfirmationNegativeAction(data)
    }

    override fun genericConfirmationBackPressed(data: String?) {
        val fragment = supportFragmentManager.findFragmentByTag(OnlineSigningFragment.TAG)
        (fragment as? OnlineSigningFragment)?.genericConfirmationBackPressed(data)
    }

    private fun extractIntent() {
        envelopeId = if (intent != null) intent.getStringExtra("EnvelopeId") ?: "" else ""
        fromTemplate = if (intent != null) intent.getBooleanExtra(
            EXTRA_FROM_TEMPLATE,
            false
        ) else false
        if (intent != null) {
            currState = intent
                .getSerializableExtra("CurrentState") as? PostSigningActivity.CurrentState
        }
        recipientClientUserId =
            if (intent != null) intent.getStringExtra("ClientUserId") else null
        recipientId = if (intent != null) intent.getStringExtra("RecipientId") else null
        signingURL = if (intent != null) intent.getStringExtra("SigningURL") else null
    }

    /**
     * Continue the signing ceremony with the eligible recipients of the envelope.
     *
     * @param noCurrentEnvelope true when signing starts for the first signer.
     */
    open fun startSigning(user: DSUser, envelope: DSEnvelope?, noCurrentEnvelope: Boolean) {
        val otherRecipients = envelope?.recipients

        //Check if there are more eligible signers
        val eligibleRecipients =
            EnvelopeUtils.getEligibleRecipientsForOnlineSigning(user, otherRecipients, viewModel.currentSigner?.recipientId)
        checkForOtherSigners(eligibleRecipients, noCurrentEnvelope)
    }

    open val signingListener: DSOnlineSigningListener?
        @Throws(DSMException::class)
        get() = DSMDomain.getInstance().onlineSigningListener

    /**
     * Continue the signing ceremony based upon the next signer's type.
     *
     * @param envelopeId CachedEnvelope's envelopeId.
     */
    open fun postSigningFinished(envelopeId: String) {
        if (!isNativeComponentsInOnlineSigningDisabled) {
            val recipientType = viewModel.currentSigner?.type
            when (recipientType) {
                DSRecipientType.SIGNER -> {
                    user?.let { startSigning(it, viewModel.envelope, false) }
                }
                DSRecipientType.IN_PERSON_SIGNER -> {
                    currState = PostSigningActivity.CurrentState.IPS_FINISHED

                    if (!isCaptiveSigning && !isNativeComponentsInOnlineSigningDisabled) {
                        val sharedPrefs = DSISharedPreferences(applicationContext)
                        val isPostSigningScreenDisabled: Boolean = sharedPrefs.disableSigningCompleteScreen
                        val currentUser = user
                        if (isPostSigningScreenDisabled && currentUser != null) {

                            //Check if there are more eligible signers
                            val eligibleRecipients = EnvelopeUtils.getEligibleRecipientsForOnlineSigning(
                                currentUser,
                                viewModel.envelope?.recipients,
                                viewModel.currentSigner?.recipientId
                            )
                            if (eligibleRecipients == null || eligibleRecipients.isEmpty()) {
                                checkForOtherSigners(eligibleRecipients, false)
                            } else {
                                startActivityForResult(
                                    PostSigningActivity.getIntent(
                                        this,
                                        envelopeId,
                                        viewModel.currentSigner?.recipientId,
                                        false,
                                        currState
                                    ),
                                    REQUEST_POST_SIGNING
                                )
                            }
                            return
                        }
                    }
                    startActivityForResult(
                        PostSigningActivity.getIntent(
                            this, envelopeId,
                            viewModel.currentSigner?.recipientId,
                            false, currState
                        ), REQUEST_POST_SIGNING
                    )
                }
                else -> DSMLog.e(
                    TAG,
                    "Next Recipient is of type is " + viewModel.currentSigner?.type
                )
            }
        } else {
            val authUser = AuthUtils.getAuthUser().user
            val recipientMap = RecipientUtils.getSortedRecipientsForUser(
                authUser,
                viewModel.envelope?.recipients, viewModel.currentSigner?.recipientId, false, false
            )
            val currentRecipients = recipientMap[RecipientSection.CURRENT] ?: arrayListOf()
            if (currentRecipients.isEmpty()) {
                // No current recipients are left, so the signing ceremony is finished
                cacheFinishSigningCeremonyTelemetryEvent(envelopeId, null)
                onlineSigningListener?.onSuccess(envelopeId)
                finish()
            } else {
                user?.let { startSigning(it, viewModel.envelope, false) }
            }
        }
    }

    override fun addDisposableToCompositeDisposable(disposable: Disposable) {
        compositeDisposableHandler.addDisposableToCompositeDisposable(disposable)
    }

    override fun clearAllDisposables() {
        compositeDisposableHandler.clearAllDisposables()
    }

    override fun removeDisposableFromCompositeDisposable(disposable: Disposable): Boolean {
        return compositeDisposableHandler.removeDisposableFromCompositeDisposable(disposable)
    }

    open val isCaptiveSigning: Boolean
        get() = false
}
