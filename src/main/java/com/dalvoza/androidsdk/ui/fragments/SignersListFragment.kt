/*
 * Shows the envelope recipients that the signed-in user may sign for and passes the one the user
 * taps to whoever subscribes to callbackEvent. newInstance puts the envelope id, state and signing
 * mode into the arguments, and onViewCreated reads them back. onViewCreated then loads the user,
 * links the adapter's click stream to signerCallbackSubject, starts observing the view model's
 * envelope LiveData and requests the envelope. Each SUCCESS fills signersMap with a per-recipient
 * Boolean, using different rules for online and offline signing. ERROR or a missing envelope id
 * ends the subject with an error, and click subscriptions are disposed in onDestroyView.
 */
package com.dalvoza.androidsdk.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.domain.util.EnvelopeUtils
import com.dalvoza.androidsdk.domain.util.RecipientUtils
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipient
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.ui.R
import com.dalvoza.androidsdk.ui.activities.PostSigningActivity
import com.dalvoza.androidsdk.ui.adapters.OfflineSigningSignersAdapter
import com.dalvoza.androidsdk.ui.livedata.ResourceStatus
import com.dalvoza.androidsdk.ui.viewmodels.EnvelopeViewModel
import com.dalvoza.androidsdk.ui.viewmodels.ViewModelFactory
import com.dalvoza.androidsdk.util.RecipientStatus

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.LinkedHashMap

/**
 * Bundle keys written by newInstance and read in onViewCreated, so both sides must use these same
 * constants.
 */
internal const val ENVELOPE_ID_KEY = "EnvelopeId"
internal const val CURRENT_STATE_KEY = "CurrentState"
internal const val IS_OFFLINE_SIGNING = "IsOfflineSigning"

/** Fragment holding a list of possible signers for offline signing
 * Exposes as output an observable subject that emits the signer that has been clicked
 */
internal class SignersListFragment : DSIFragment(), IDisposableHandler {
    private lateinit var rootView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private var envelopeId: String? = null
    private var currentState: PostSigningActivity.CurrentState? = null
    /**
     * Null only when the fragment has no arguments, because Bundle.getBoolean returns false for a
     * missing key.
     */
    private var isOfflineSigning: Boolean? = null

    private lateinit var envelopeViewModel: EnvelopeViewModel

    private val compositeDisposableHandler = CompositeDisposableHandler()
    /**
     * The LinkedHashMap keeps rows in insertion order. The value is the flag computed in
     * initLiveDataObservers. The map is never cleared, so a later SUCCESS overwrites the keys it
     * sees and leaves the others in place.
     */
    private var signersMap = LinkedHashMap<DSRecipient, Boolean>()
    /**
     * The adapter gets this same map instance, and setData is called with it again after each
     * fill.
     */
    private var signerListAdapter = OfflineSigningSignersAdapter(signersMap)

    /**
     * Once onError has been called, later onNext calls are ignored, so a single load error stops
     * all click forwarding.
     */
    private val signerCallbackSubject: PublishSubject<DSEnvelopeRecipient> =
        PublishSubject.create<DSEnvelopeRecipient>()

    /**
     * Set only in onViewCreated. If authentication fails there, the method returns before any
     * observer that reads it is registered.
     */
    private lateinit var user: DSUser

    /**
     * interface containing methods which must be implemented to interact with containing activity
     */
    interface ISignersListFragment : DSIFragment.IDSIFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.ds_offline_signing_signers_fragment, container, false)
        val hostActivity = activity
        // The title is set only when the host activity implements ISignersListFragment; other
        // hosts keep their own title.
        if (hostActivity is ISignersListFragment) {
            hostActivity.setTitle(getString(R.string.ds_offline_signing_select_signer))
        }
        return rootView
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = rootView.findViewById(R.id.ds_offline_signing_signers_recycler_view)
        progressBar = rootView.findViewById(R.id.ds_signing_progress_bar)

        try {
            user = AuthUtils.getAuthUser().user
        } catch (e: DSAuthenticationException) {
            DSMLog.e(e.message)
            return
        }

        envelopeId = arguments?.getString(ENVELOPE_ID_KEY)
        currentState = arguments?.getSerializable(CURRENT_STATE_KEY) as? PostSigningActivity.CurrentState
        isOfflineSigning = arguments?.getBoolean(IS_OFFLINE_SIGNING)

        // ViewModelProviders.of(this) scopes the view model to this fragment instance.
        envelopeViewModel = ViewModelProviders.of(this, ViewModelFactory()).get(EnvelopeViewModel::class.java)

        // Clicks are wired before any data arrives, so the first rows shown are already clickable.
        addSignerClickObserver()
        if (envelopeId != null) {
            // The second argument is true only when isOfflineSigning is false. For example, null
            // falls back to true and gives false, the same as offline.
            initLiveDataObservers()
            // envelopeId should never be null under any conditions
            envelopeViewModel.getEnvelope(envelopeId!!, !(isOfflineSigning ?: true))

        } else {
            DSMLog.e(TAG, "Envelope ID null")
            // Terminates callbackEvent. Subscribers receive the error and no signer is ever
            // emitted.
            signerCallbackSubject.onError(DSSigningException("Envelope ID is null"))
        }

        // Runs even when the envelope id was null, so an empty list is attached.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = signerListAdapter
    }

    private fun toggleProgressBar(isEnabled: Boolean) {
        // GONE also frees the bar's layout space, not just its drawing.
        progressBar.visibility = if (isEnabled) View.VISIBLE else View.GONE
    }

    /**
     * Observer for signer clicks. It emits the signer that was clicked
     * so that it can be forwarded to the other fragment
     */
    private fun addSignerClickObserver() {
        // Subscribing on trampoline runs the subscription on the calling thread, and observeOn
        // moves every emission to the main thread before it is forwarded.
        signerListAdapter.getClickEvent().subscribeOn(Schedulers.trampoline())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<DSRecipient> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {
                    // Registering the disposable lets onDestroyView end this subscription through
                    // clearAllDisposables.
                    addDisposableToCompositeDisposable(d)
                }

                override fun onNext(signer: DSRecipient) {
                    (signer as? DSEnvelopeRecipient)?.run {
                        signerCallbackSubject.onNext(this)
                    }
                }

                // Errors from the adapter's click stream are not passed on to callbackEvent.
                override fun onError(e: Throwable) {}
            })
    }

    val callbackEvent: PublishSubject<DSEnvelopeRecipient>
        get() = signerCallbackSubject

    private fun initLiveDataObservers() {
        // viewLifecycleOwner stops delivery once the view is destroyed, which guards the
        // progressBar and adapter calls below.
        envelopeViewModel.getEnvelopeLiveDataWrapper.observe(viewLifecycleOwner, { wrapper ->
            when (wrapper.status) {
                ResourceStatus.SUCCESS -> {
                    toggleProgressBar(false)
                    val envelope: DSEnvelope? = wrapper.data
                    if (envelope != null) {
                        // Only an explicit false takes the online branch; null goes to the offline
                        // rules, as in the getEnvelope call.
                        if (isOfflineSigning == false) {
                            // In online mode every eligible recipient is marked true.
                            val eligibleRecipients = EnvelopeUtils.getEligibleRecipientsForOnlineSigning(user, envelope.recipients, null)
                            eligibleRecipients.forEach { recipient ->
                                signersMap[recipient] = true
                            }
                            signerListAdapter.setData(signersMap)
                            signerListAdapter.notifyDataSetChanged()
                        } else {
                            // If recipients is null, the map and adapter are left untouched.
                            envelope.recipients?.let { recipients ->
                                val currentRoutingOrder = EnvelopeUtils.getCurrentRoutingOrder(recipients)
                                // A null flag counts as false.
                                val hasServerAssignedId = envelope.hasServerAssignedId == true
                                val userActiveSigners = recipients.filter { recipient ->
                                    RecipientUtils.isUserActiveSigner(recipient, user)
                                }

                                // Every active signer of the user is listed, but it is marked true
                                // only if all three checks pass. For example, with current routing
                                // order 2, a SENT signer at order 2 on an envelope without a
                                // server id maps to true, while a signer at order 3 maps to false.
                                userActiveSigners.forEach { signer ->
                                    // Envelopes with a server assigned ID can't be signed offline
                                    // while the signer has required or read-only empty text tabs.
                                    signersMap[signer] = (signer.routingOrder == currentRoutingOrder)
                                                          && (signer.status == RecipientStatus.SENT)
                                                          && !(hasServerAssignedId && RecipientUtils.areRequiredAndReadOnlyEmptyTextTabsAvailable(signer))
                                }
                                signerListAdapter.setData(signersMap)
                                signerListAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
                // An ERROR with a null exception only hides the progress bar and leaves the
                // subject open.
                ResourceStatus.ERROR -> {
                    toggleProgressBar(false)
                    val exception = wrapper.exception
                    if (exception != null) {
                        DSMLog.e(TAG, "Error loading envelope", exception)
                        signerCallbackSubject.onError(DSSigningException("Fetched envelope is not found in DB"))
                    }
                }
                ResourceStatus.LOADING -> {
                    toggleProgressBar(true)
                }
            }
        })
    }

    override fun onDestroyView() {
        // Clicks are disposed before the view is torn down.
        clearAllDisposables()
        super.onDestroyView()
    }


    override fun addDisposableToCompositeDisposable(disposable: Disposable) = compositeDisposableHandler.addDisposableToCompositeDisposable(disposable)

    override fun clearAllDisposables() = compositeDisposableHandler.clearAllDisposables()

    override fun removeDisposableFromCompositeDisposable(disposable: Disposable): Boolean = compositeDisposableHandler.removeDisposableFromCompositeDisposable(disposable)

    companion object {
        // The log tag used by this fragment's DSMLog calls.
        val TAG: String = SignersListFragment::class.java.simpleName

        /**
         * @param
         * [envelopeId] id of envelope running offline signing
         * [state] current step in offline signing
         * [isOfflineSigning] whether the signing happens offline
         */
        fun newInstance(envelopeId: String, state: PostSigningActivity.CurrentState?, isOfflineSigning: Boolean = true): SignersListFragment {
            val args = Bundle().apply {
                putString(ENVELOPE_ID_KEY, envelopeId)
                putSerializable(CURRENT_STATE_KEY, state)
                putBoolean(IS_OFFLINE_SIGNING, isOfflineSigning)
            }
            return SignersListFragment().apply {
                arguments = args
            }
        }
    }
}
