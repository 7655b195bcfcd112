/*
 * Shows a completion screen after a signing session and decides, from the envelope loaded through
 * EnvelopeViewModel, what tapping done should do next. onCreate reads the launch extras, attaches
 * the observers and requests the envelope. When it arrives, the success observer picks the current
 * signer and calls setUIText, which fills the texts and runs determineNext to set nextState and
 * possibly extraRecipientId or extraCurrentState. onOptionsItemSelected acts on nextState: it
 * reopens signing, returns to the signer list, hands off to the offline connector, or deletes the
 * cached envelope and lets the delete observer finish the activity. Until the envelope has loaded,
 * nextState stays null and the done item does nothing.
 */
package com.dalvoza.androidsdk.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders

import com.dalvoza.androidsdk.connector.DSMSDKConnector
import com.dalvoza.androidsdk.connector.offline.DSMOfflineEvent
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.domain.util.EnvelopeUtils
import com.dalvoza.androidsdk.domain.util.RecipientSection
import com.dalvoza.androidsdk.domain.util.RecipientUtils
import com.dalvoza.androidsdk.dsmodels.DSAppearance
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipient
import com.dalvoza.androidsdk.ui.R
import com.dalvoza.androidsdk.ui.livedata.ResourceStatus
import com.dalvoza.androidsdk.ui.util.BrandingUtils
import com.dalvoza.androidsdk.ui.viewmodels.EnvelopeViewModel
import com.dalvoza.androidsdk.ui.viewmodels.PostSigningActivityViewModel
import com.dalvoza.androidsdk.ui.viewmodels.ViewModelFactory

/**
 * Shown after signing completes; determines the next step and performs it when the user taps done.
 */
class PostSigningActivity : DSIActivity() {

    companion object {

        /**
         * Result code set for online signing when the next step is OPEN_SIGNING or
         * BACK_TO_SIGNERS. It is distinct from RESULT_OK (-1), which online ADD_TO_SYNC_QUEUE
         * returns, so the caller can tell the two outcomes apart.
         */
        const val RESULT_SIGN_NEXT = 1
        private var TAG = PostSigningActivity::class.java.simpleName

        /**
         * The extra keys written here must match the ones onCreate reads. The enum travels as a
         * Serializable, and a null currentState is stored as null and later read back as null.
         */
        fun getIntent(
            context: Context,
            envelopeId: String,
            recipientId: String?,
            isOfflineSigning: Boolean,
            currentState: CurrentState?
        ): Intent {
            val intent = Intent(context, PostSigningActivity::class.java)
            intent.putExtra("EnvelopeId", envelopeId)
            intent.putExtra("RecipientId", recipientId)
            intent.putExtra("IsOfflineSigning", isOfflineSigning)
            intent.putExtra("CurrentState", currentState)
            return intent
        }
    }

    /**
     * The finished state reported by the caller. It selects which texts are shown and whether
     * nextState is fixed or derived from the remaining recipients.
     */
    enum class CurrentState {
        IPS_FINISHED, ALL_SIGNERS_FINISHED
    }

    /**
     * The action performed when done is tapped, as chosen by determineNext.
     */
    enum class NextState {
        OPEN_SIGNING, BACK_TO_SIGNERS, ADD_TO_SYNC_QUEUE, FINISHED_ONLINE_SIGNING
    }

    /**
     * Stays null until determineNext runs after a successful envelope load; while it is null, the
     * done item is ignored.
     */
    private var nextState: NextState? = null
    private var envelopeId: String? = null
    private var recipientId: String? = null
    /**
     * Once onCreate passes the extras check, this is never null: getBoolean yields false when the
     * key is absent.
     */
    private var isOfflineSigning: Boolean? = null
    private var currentState: CurrentState? = null
    /**
     * These two fields are filled only by getNextState and are forwarded to the offline signing
     * activity as its RecipientId and CurrentState extras.
     */
    private var extraRecipientId: String? = null
    private var extraCurrentState: CurrentState? = null

    private lateinit var instructionTv: TextView
    private lateinit var instructionTv2: TextView
    private lateinit var actionTv: TextView

    private lateinit var envelopeViewModel: EnvelopeViewModel
    private lateinit var toolbarTitleTv: TextView
    private lateinit var viewModel: PostSigningActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ds_post_signing_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbarTitleTv = findViewById(R.id.toolbar_title)
        toolbarTitleTv.text = resources.getString(R.string.ds_signing_complete_title)

        val appearance: DSAppearance? = DSMDomain.getInstance().appearance
        BrandingUtils.applyCustomAppearance(
            appearance, window, toolbar, findViewById(R.id.toolbar_logo), toolbarTitleTv,
            findViewById(R.id.toolbar_sub_title)
        )
        // Without extras, the activity finishes and returns before the view models and observers
        // are set up.
        val bundle: Bundle? = intent.extras
        if (bundle == null) {
            DSMLog.d(TAG, "No extras in intent")
            finish()
            return
        } else {
            envelopeId = bundle.getString("EnvelopeId")
            recipientId = bundle.getString("RecipientId")
            isOfflineSigning = bundle.getBoolean("IsOfflineSigning")
            // The safe cast yields null when the extra is missing or of another type. In that case
            // setUIText leaves the texts untouched and determineNext leaves nextState null.
            currentState = bundle.getSerializable("CurrentState") as? CurrentState
        }
        actionTv = findViewById(R.id.action_text)
        instructionTv = findViewById(R.id.instruction_text)
        instructionTv2 = findViewById(R.id.instruction_text2)
        viewModel =
            ViewModelProviders.of(this, ViewModelFactory()).get(PostSigningActivityViewModel::class.java)
        envelopeViewModel =
            ViewModelProviders.of(this, ViewModelFactory()).get(EnvelopeViewModel::class.java)
        // The envelope observer registered here drives everything else: the signer selection, the
        // texts and the choice of nextState.
        initLiveDataObservers()

        // With no envelope id, no load is requested, so nextState never gets set. The second
        // argument is true only for online signing.
        if (envelopeId != null) {
            envelopeViewModel.getEnvelope(
                envelopeId ?: "",
                isOfflineSigning == false
            )
        }
    }

    /**
     * Back is swallowed, and setTitle hides the up arrow, so the done menu item is the only way to
     * leave the screen.
     */
    override fun onBackPressed() {
        DSMLog.d(TAG, "Click on device's back button is disabled for this activity")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.post_signing, menu)
        return true
    }

    /**
     * Dispatches on nextState for the done item. Every handled branch returns true, and only
     * FINISHED_ONLINE_SIGNING leaves the activity open, waiting for the delete result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (nextState != null) {
            if (item.itemId == R.id.action_done) {
                when (nextState) {
                    NextState.BACK_TO_SIGNERS -> {
                        // Offline signing relaunches the offline signing activity by class name.
                        // Online signing just returns RESULT_SIGN_NEXT to the caller.
                        if (isOfflineSigning == true) {
                            try {
                                // OfflineSigningActivity is looked up by name
                                val className =
                                    "com.dalvoza.androidsdk.offline.ui.activities.OfflineSigningActivity"
                                // newInstance builds a throwaway instance only to obtain its class
                                // for the Intent. If the class cannot be found or instantiated,
                                // the catch logs the error and finishes.
                                val anyClass = Class.forName(className).newInstance()

                                // Start OfflineSigningActivity
                                if (anyClass != null) {
                                    val intentOfflineSigning = Intent(this, anyClass.javaClass)
                                    intentOfflineSigning.putExtra(
                                        "EnvelopeId",
                                        envelopeId
                                    )
                                    // On this path getNextState has just set extraCurrentState to
                                    // IPS_FINISHED before returning BACK_TO_SIGNERS.
                                    if (extraCurrentState != null) {
                                        intentOfflineSigning.putExtra(
                                            "CurrentState",
                                            extraCurrentState
                                        )
                                    }
                                    startActivity(intentOfflineSigning)
                                    finish()
                                } else {
                                    finish()
                                }
                            } catch (e: Exception) {
                                DSMLog.e(TAG, "Error while launching OfflineSigningActivity " + e.message)
                                finish()
                            }

                        } else {
                            setResult(RESULT_SIGN_NEXT)
                            finish()
                        }
                        return true
                    }
                    NextState.OPEN_SIGNING -> {
                        if (isOfflineSigning == true) {
                            try {
                                // OfflineSigningActivity is looked up by name
                                val className =
                                    "com.dalvoza.androidsdk.offline.ui.activities.OfflineSigningActivity"
                                val anyClass = Class.forName(className).newInstance()

                                // Start OfflineSigningActivity
                                if (anyClass != null) {
                                    val openSigningActivityIntent = Intent(this, anyClass.javaClass)
                                    openSigningActivityIntent.putExtra(
                                        "EnvelopeId",
                                        envelopeId
                                    )
                                    // getNextState does not assign extraCurrentState on the
                                    // OPEN_SIGNING path, so this extra carries whatever value the
                                    // field already holds, possibly null.
                                    openSigningActivityIntent.putExtra(
                                        "CurrentState",
                                        extraCurrentState
                                    )
                                    // This is the single remaining signer chosen in getNextState,
                                    // so the relaunched activity opens straight into that signer's
                                    // session.
                                    openSigningActivityIntent.putExtra(
                                        "RecipientId",
                                        extraRecipientId
                                    )
                                    startActivity(openSigningActivityIntent)
                                    finish()
                                } else {
                                    finish()
                                }
                            } catch (e: Exception) {
                                DSMLog.e(TAG, "Error while launching OfflineSigningActivity " + e.message)
                                finish()
                            }

                        } else {
                            setResult(RESULT_SIGN_NEXT)
                            finish()
                        }
                        return true
                    }
                    // RESULT_OK is set only for online signing. If no offline connector is
                    // registered, the event is skipped and the activity simply finishes.
                    NextState.ADD_TO_SYNC_QUEUE -> {
                        if (isOfflineSigning == false) {
                            setResult(RESULT_OK)
                        }
                        val dsmOfflineSigningConnector = DSMSDKConnector.offlineSigningConnector
                        dsmOfflineSigningConnector?.onEvent(DSMOfflineEvent.OnExitAfterCompletion(envelopeId))
                        finish()
                        return true
                    }
                    // The activity is finished by the delete observer on either success or error.
                    // A null envelopeId means nothing happens and the screen stays open.
                    NextState.FINISHED_ONLINE_SIGNING -> {
                        envelopeId?.let { envelopeViewModel.deleteCachedEnvelope(it) }
                        return true
                    }
                    else -> {
                        // Covers a null nextState, since the when reads the mutable property again
                        // rather than a smart-cast value.
                        return super.onOptionsItemSelected(item)
                    }
                }
            } else {
                return super.onOptionsItemSelected(item)
            }
        }
        // Reached while nextState is still null, so taps are consumed without effect.
        return true
    }

    private fun initLiveDataObservers() {
        // Loading and other statuses are ignored. Only SUCCESS with data or ERROR changes the
        // screen.
        envelopeViewModel.getEnvelopeLiveDataWrapper.observe(this, androidx.lifecycle.Observer { response ->
            when (response.status) {
                ResourceStatus.SUCCESS -> {
                    if (response.data != null) {
                        viewModel.envelope = response.data
                        val recipients = viewModel.envelope?.recipients
                        var currentSigners: ArrayList<DSEnvelopeRecipient>? = null
                        if (viewModel.envelope != null && recipients != null) {
                            currentSigners = ArrayList()
                            // Collects every recipient whose id equals recipientId and keeps the
                            // first as the current signer. A null recipientId matches recipients
                            // whose id is also null. If nothing matches, the previous
                            // currentSigner is kept.
                            for (dsEnvelopeRecipient in recipients) {
                                if (dsEnvelopeRecipient.recipientId == recipientId) {
                                    currentSigners.add(dsEnvelopeRecipient)
                                }
                            }
                            if (!currentSigners.isEmpty()) {
                                viewModel.currentSigner = currentSigners[0]
                            }
                        }
                        // Runs even when the envelope has no recipients, so the texts and
                        // nextState are still computed; getNextState then sees an empty list.
                        setUIText()
                    }
                }
                // A failed load leaves nothing to show, so a toast is displayed and the activity
                // closes.
                ResourceStatus.ERROR -> {
                    DSMLog.e(TAG, "Failed to get cached template")
                    Toast.makeText(applicationContext, "Failed to get cached template", Toast.LENGTH_SHORT).show()
                    finish()
                }
                else -> {}
            }
        })

        // Result of the FINISHED_ONLINE_SIGNING deletion. The activity finishes whether the delete
        // succeeds or fails.
        envelopeViewModel.deleteCachedEnvelopeLiveDataWrapper.observe(this, androidx.lifecycle.Observer { response ->
            when (response.status) {
                ResourceStatus.SUCCESS -> {
                    finish()
                }
                ResourceStatus.ERROR -> {
                    finish()
                }
                else -> {}
            }
        })
    }

    private fun setUIText() {
        setTitle()
        // Each state shows exactly one of the two instruction views. A null state leaves the
        // layout defaults in place.
        when (currentState) {
            CurrentState.ALL_SIGNERS_FINISHED -> {
                actionTv.text =
                        getString(R.string.ds_signing_all_signed)
                instructionTv2.visibility = View.GONE
                instructionTv.visibility = View.VISIBLE
                instructionTv.text =
                        getString(R.string.ds_signing_send_doc_remaining_after_offline)
            }
            CurrentState.IPS_FINISHED -> {
                actionTv.text =
                        getString(R.string.ds_signing_finished_signing)
                instructionTv.visibility = View.GONE
                instructionTv2.visibility = View.VISIBLE
                instructionTv2.text =
                        getString(R.string.ds_signing_hand_back_device)
            }
            else -> {}
        }
        determineNext()
        // For offline signing this update happens as soon as the sync-queue step is chosen, on
        // each successful envelope delivery, not when done is tapped.
        if (nextState == NextState.ADD_TO_SYNC_QUEUE && isOfflineSigning == true) {
            EnvelopeUtils.updateEnvelope(null, envelopeId, TAG)
        }
    }

    private fun setTitle() {
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(false)
            // The other state keeps the title already set in onCreate, which is the same string.
            if (currentState == CurrentState.IPS_FINISHED) {
                    toolbarTitleTv.text = getString(R.string.ds_signing_complete_title)
            }
        }
    }

    private fun determineNext() {
        // A null currentState leaves nextState unchanged, which keeps the done item inert.
        currentState?.let {
            nextState = when (it) {
                CurrentState.ALL_SIGNERS_FINISHED -> {
                    NextState.ADD_TO_SYNC_QUEUE
                }
                CurrentState.IPS_FINISHED -> {
                    getNextState(it)
                }
            }
        }
    }

    /**
     * Example: with three current recipients where one has required read-only empty text tabs on a
     * server-assigned-id envelope, two remain, giving BACK_TO_SIGNERS. If one remains, the result
     * is OPEN_SIGNING with that recipient's id. If none remain, the result is ADD_TO_SYNC_QUEUE
     * offline or FINISHED_ONLINE_SIGNING online.
     */
    private fun getNextState(currentState: CurrentState): NextState {
        val orderedLocalRecipients: MutableList<DSRecipient>?
        val sortedRecipients = RecipientUtils.getSortedRecipientsForUser(
            AuthUtils.getAuthUser().user, viewModel.envelope?.recipients, recipientId, false, isOfflineSigning == true
        )[RecipientSection.CURRENT]
        // A missing CURRENT section is treated as having no current signers left.
        orderedLocalRecipients = sortedRecipients ?: ArrayList()
        var currentSignersWithAssignmentIds: List<DSRecipient> = orderedLocalRecipients
        // Only envelopes with server-assigned ids drop recipients for which
        // areRequiredAndReadOnlyEmptyTextTabsAvailable is true. Otherwise the sorted list is used
        // as is.
        if (viewModel.envelope?.hasServerAssignedId == true) {
            val updatedRecipients = ArrayList<DSRecipient>()
            for (recipient in orderedLocalRecipients) {
                if (!RecipientUtils.areRequiredAndReadOnlyEmptyTextTabsAvailable(recipient)) {
                    updatedRecipients.add(recipient)
                }
            }
            currentSignersWithAssignmentIds = ArrayList<DSRecipient>(updatedRecipients)
        }

        // determineNext only passes IPS_FINISHED here, so in practice this tests whether any
        // current signer remains.
        if (currentState == CurrentState.IPS_FINISHED && !currentSignersWithAssignmentIds.isEmpty()) {

            return if (currentSignersWithAssignmentIds.size == 1) {
                // Only one current signer left
                extraRecipientId = currentSignersWithAssignmentIds[0].recipientId
                // open the signing activity again
                NextState.OPEN_SIGNING
            } else {
                // More than one current signer left, go back to the signer list
                extraCurrentState = CurrentState.IPS_FINISHED
                NextState.BACK_TO_SIGNERS
            }
        } else {
            return if (isOfflineSigning == true) {
                NextState.ADD_TO_SYNC_QUEUE
            } else {
                // remove envelope from cache and exit
                NextState.FINISHED_ONLINE_SIGNING
            }
        }
    }
}
