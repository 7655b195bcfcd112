/*
 * Shows a dialog in which a recipient confirms who they are and accepts the consumer disclosure
 * before signing, then hands the confirmed recipient to whoever subscribed. `newInstance` packs
 * the inputs into the arguments `Bundle`. `onCreateView` reads them back, checks them and asks
 * `ConfirmSignerViewModel` for the recipient. The observer registered in `onCreate` fills the
 * views once that load succeeds. The begin-signing button dismisses the dialog, and the dismiss
 * listener installed in `onResume` emits the loaded recipient on `beginSigningClickObservable`.
 * `setEnvelopeName`, `setPrivateMessage` and `subTitle` only take effect if set before the
 * lifecycle step that reads them.
 */
package com.dalvoza.androidsdk.ui.fragments

import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.models.PrivateMessage
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.ui.R
import com.dalvoza.androidsdk.ui.activities.ConsumerDisclosureActivity
import com.dalvoza.androidsdk.ui.activities.OnlineSigningActivity
import com.dalvoza.androidsdk.ui.livedata.ResourceStatus
import com.dalvoza.androidsdk.ui.util.BrandingUtils
import com.dalvoza.androidsdk.ui.util.UIUtils
import com.dalvoza.androidsdk.ui.viewmodels.ConfirmSignerViewModel
import com.dalvoza.androidsdk.ui.viewmodels.ViewModelFactory
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Dialog asking the recipient to confirm before signing. The recipient is emitted through
 * [beginSigningClickObservable] when the dialog is dismissed.
 */

class ConfirmSignerDialogFragment :
    DSIDialogFragment(),
    IDisposableHandler by CompositeDisposableHandler() {

    /**
     * Marker for host activities; a host that implements it has its title set through `setTitle`
     * in both `onCreateView` and `onResume`.
     */
    interface IConfirmSignerFragment : IDSIDialogFragment

    companion object {

        const val TAG = "ConfirmSignerDialogFragment"

        /**
         * Argument keys are prefixed with `TAG`, so the envelope id is stored under
         * "ConfirmSignerDialogFragment.envelopeId".
         */
        private const val EXTRA_ENVELOPE_ID = "$TAG.envelopeId"
        private const val EXTRA_RECIPIENT_ID = "$TAG.recipientId"
        private const val EXTRA_COMPANY_NAME = "$TAG.companyName"
        private const val EXTRA_CONSUMER_DISCLOSURE_TEXT = "$TAG.consumerDisclosureText"
        private const val EXTRA_SIGNER_ALSO_SENDER = "$TAG.isSignerAlsoSender"
        private const val EXTRA_SENDER_NAME = "$TAG.senderName"
        private const val EXTRA_CAN_DECLINE = "$TAG.canDecline"

        /**
         * Stores every input in the fragment's arguments rather than in fields, so the framework
         * can restore them when it recreates the fragment. The offline flag uses the literal key
         * "IsOfflineSigning", which `onCreateView` reads back with the same literal.
         */
        fun newInstance(
            envelopeId: String,
            recipientId: String,
            companyName: String?,
            consumerDisclosureText: String?,
            isOfflineSigning: Boolean,
            isSignerAlsoSender: Boolean = true,
            senderName: String? = null,
            canDecline: Boolean = false
        ): ConfirmSignerDialogFragment {

            val args = Bundle()
            args.putString(EXTRA_ENVELOPE_ID, envelopeId)
            args.putString(EXTRA_RECIPIENT_ID, recipientId)
            args.putString(EXTRA_COMPANY_NAME, companyName)
            args.putString(EXTRA_CONSUMER_DISCLOSURE_TEXT, consumerDisclosureText)
            args.putBoolean("IsOfflineSigning", isOfflineSigning)
            args.putBoolean(EXTRA_SIGNER_ALSO_SENDER, isSignerAlsoSender)
            args.putString(EXTRA_SENDER_NAME, senderName)
            args.putBoolean(EXTRA_CAN_DECLINE, canDecline)

            val fragment = ConfirmSignerDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewmodel: ConfirmSignerViewModel

    var title: String? = null
    /**
     * When set before `onResume`, this is pushed as the subtitle of an `OnlineSigningActivity`
     * host; other hosts ignore it.
     */
    var subTitle: String? = null

    private var envelopeId: String? = null
    private var recipientId: String? = null
    private var companyName: String? = null
    private var disclosureAgreement: String? = null
    /**
     * These defaults are overwritten from the arguments in `onCreateView`; `isSignerAlsoSender`
     * keeps `true` when its key is absent, matching the default passed to `getBoolean`.
     */
    private var isOfflineSigning = true
    private var isSignerAlsoSender = true
    private var senderName: String? = null
    /**
     * Set only by a successful recipient load; while it is null, dismissing the dialog emits
     * nothing.
     */
    private var recipient: DSEnvelopeRecipient? = null
    /**
     * Used as the host title, falling back to the begin-signing string while null, so
     * `setEnvelopeName` must run before `onCreateView` or `onResume` to show.
     */
    private var envelopeName: String? = null
    /**
     * Shown only when the recipient load succeeds, so `setPrivateMessage` has to be called before
     * that result arrives.
     */
    private var privateMessage: String? = null
    private var canDecline = false

    private lateinit var recipientIntroTextView: TextView
    private lateinit var consentAgreeTextView: TextView
    private lateinit var recipientNameTextView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var recipientEmailEditText: TextInputEditText
    private lateinit var recipientEmailTextInputLayout: TextInputLayout
    private lateinit var privateMessageTextView: TextView
    private lateinit var privateMessageReadMoreTextView: TextView
    private lateinit var privateMessageLayout: ViewGroup
    private lateinit var consumerDisclosureTextView: TextView

    private lateinit var beginSigningButton: Button

    /**
     * A `PublishSubject` delivers only to current subscribers, so a caller must subscribe before
     * the dialog is dismissed or the recipient is lost.
     */
    private val beginSigningClickSubject = PublishSubject.create<DSEnvelopeRecipient>()
    val beginSigningClickObservable: Observable<DSEnvelopeRecipient>
        get() = beginSigningClickSubject

    private val privateMessageReadMoreClickSubject = PublishSubject.create<PrivateMessage>()
    val privateMessageReadMoreClickObservable: Observable<PrivateMessage>
        get() = privateMessageReadMoreClickSubject

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the view model to this fragment keeps the recipient load across configuration
        // changes.
        viewmodel = ViewModelProviders.of(this, ViewModelFactory()).get(ConfirmSignerViewModel::class.java)
        // The boolean resource can vary by configuration qualifier, choosing a full-screen style
        // without an action bar or a dialog style with one.
        if (resources.getBoolean(R.bool.confirm_signer_draw_fullscreen)) {
            setStyle(STYLE_NORMAL, R.style.Theme_DocuSign_Dialog_Large_NoActionBar)
        } else {
            setStyle(STYLE_NORMAL, R.style.Theme_DocuSign_Dialog_Large_ActionBar)
        }

        // LiveData delivers only while the fragment is at least started, which comes after
        // `onCreateView` has assigned the lateinit views that the observer touches.
        initLiveDataObservers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.ds_confirm_signer_fragment, container, false)

        recipientNameTextView = root.findViewById(R.id.ds_confirm_signer_recipient_name_text_view)
        recipientIntroTextView = root.findViewById(R.id.ds_confirm_signer_recipient_intro_text_view)
        recipientEmailTextInputLayout = root.findViewById(R.id.ds_confirm_signer_email_text_input_layout)
        recipientEmailEditText = root.findViewById(R.id.ds_confirm_signer_email_edit_text)
        consentAgreeTextView = root.findViewById(R.id.ds_confirm_signer_agree_statement_text_view)
        consumerDisclosureTextView = root.findViewById(R.id.confirm_signer_consumer_disclosure_text_view)
        progressBar = root.findViewById(R.id.ds_confirm_signer_progress_bar)
        privateMessageLayout = root.findViewById(R.id.ds_consumer_disclosure_private_message_layout)
        privateMessageTextView = root.findViewById(R.id.ds_consumer_disclosure_private_message_text_view)
        privateMessageReadMoreTextView = root.findViewById(R.id.ds_consumer_disclosure_private_message_read_more_text_view)
        beginSigningButton = root.findViewById(R.id.ds_confirm_signer_begin_signing_button)

        // Arguments may be null; the fields then keep their defaults and the check below closes
        // the fragment.
        val args = arguments

        if (args != null) {
            envelopeId = args.getString(EXTRA_ENVELOPE_ID)
            recipientId = args.getString(EXTRA_RECIPIENT_ID)
            companyName = args.getString(EXTRA_COMPANY_NAME)

            disclosureAgreement = args.getString(EXTRA_CONSUMER_DISCLOSURE_TEXT)
            isOfflineSigning = args.getBoolean("IsOfflineSigning")
            isSignerAlsoSender = args.getBoolean(EXTRA_SIGNER_ALSO_SENDER, true)
            senderName = args.getString(EXTRA_SENDER_NAME)
            canDecline = args.getBoolean(EXTRA_CAN_DECLINE)
        }

        // `envelopeName` may still be null here, giving the generic begin-signing title.
        if (activity is IConfirmSignerFragment) {
            (activity as IConfirmSignerFragment).setTitle(envelopeName ?: getString(R.string.ds_confirm_signer_begin_signing))
        }

        // Envelope id, company name and disclosure text must be non-empty, but the recipient id
        // only non-null. For example, `companyName = ""` closes the fragment while `recipientId =
        // ""` passes.
        if (envelopeId.isNullOrEmpty() ||
            recipientId == null ||
            companyName.isNullOrEmpty() ||
            disclosureAgreement.isNullOrEmpty()
        ) {
            DSMLog.e(TAG, "Required intent arguments missing, closing confirm signer")
            // Pops the activity's back stack; the inflated view is still returned and no recipient
            // load is started.
            activity?.supportFragmentManager?.popBackStack()
        } else {
            // Offline signing passes `fetchFromRemote = false` to the view model.
            val fetchFromRemote = !isOfflineSigning

            viewmodel.getRecipient(envelopeId!!, recipientId!!, fetchFromRemote)

            val emailHintColor = ResourcesCompat.getColor(resources, R.color.ds_more_darker_grey, null)
            recipientEmailTextInputLayout.defaultHintTextColor = ColorStateList.valueOf(emailHintColor)

            // Options menu participation is enabled only when the arguments are valid.
            setHasOptionsMenu(true)
        }

        return root
    }

    override fun onResume() {
        super.onResume()

        if (activity is IConfirmSignerFragment) {
            (activity as IConfirmSignerFragment).setTitle(envelopeName ?: getString(R.string.ds_confirm_signer_begin_signing))
        }

        // Installed on every resume and replaces the dialog's existing dismiss listener. Because
        // of that it calls `onDismiss` itself before emitting the recipient.
        dialog?.setOnDismissListener { dismissedDialog ->
            // This replaces the fragment's own dismiss listener, so it hands the dismiss on: the fragment removes itself
            onDismiss(dismissedDialog)
            // Null if the load failed or has not finished, in which case dismissal emits nothing.
            recipient?.let { onlineSigningRecipient ->
                beginSigningClickSubject.onNext(onlineSigningRecipient)
            }
        }

        // The subtitle reaches the host only when the host is an `OnlineSigningActivity`.
        subTitle?.let {
            val activity = activity
            if (activity is OnlineSigningActivity) {
                (activity as OnlineSigningActivity?)?.setSubTitle(it)
            }
        }

        // The toolbar inside the dialog layout is rebuilt on every resume: title, back arrow,
        // optional decline menu and branding.
        activity?.let { activity ->
            dialog?.let { dialog ->
                val toolbar = dialog.findViewById<Toolbar>(R.id.ds_dialog_toolbar)

                val toolbarTitle = toolbar.findViewById<TextView>(R.id.ds_toolbar_title)
                toolbarTitle.text = getString(R.string.ds_confirm_signer_begin_signing)

                toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
                // The back arrow delegates to the activity's back handling rather than dismissing
                // the dialog directly.
                toolbar.setNavigationOnClickListener { activity.onBackPressed() }

                // The decline menu appears only when `canDecline` is true and the host is an
                // `OnlineSigningActivity`. Clearing the menu first keeps repeated resumes from
                // stacking duplicate items.
                if (canDecline && activity is OnlineSigningActivity) {
                    toolbar.menu.clear()
                    toolbar.inflateMenu(R.menu.onlinesigning)
                    toolbar.menu?.findItem(R.id.empty)?.isVisible = canDecline
                    toolbar.menu?.findItem(R.id.signing_decline)?.isVisible = canDecline

                    // Returns `true` to mark the decline tap as handled; other items return
                    // `false` and fall through.
                    toolbar.setOnMenuItemClickListener { item: MenuItem ->
                        when (item.itemId) {
                            R.id.signing_decline -> {
                                (activity as? OnlineSigningActivity)?.handleDecline()
                                true
                            }

                            else -> false
                        }
                    }
                }

                // Apply branding
                val appearanceDomainModel = DSMDomain.getInstance().appearance
                // Applies the domain appearance model to the dialog window, toolbar, logo, title
                // and begin-signing button.
                BrandingUtils.applyDialogCustomAppearance(
                    appearanceDomainModel,
                    dialog.window,
                    toolbar,
                    dialog.findViewById<ImageView>(R.id.ds_toolbar_logo),
                    toolbarTitle,
                    beginSigningButton
                )

                dialog.setOnKeyListener(ConfirmSignerDialogFragmentOnResumeClosure3x1x3(activity))
            }
        }
    }

    /**
     * Sizes the dialog against the maximum width and height dimensions each time it starts.
     */
    override fun onStart() {
        super.onStart()

        val dialog = dialog

        if (activity != null && dialog != null) {
            UIUtils.setDialogDimensions(
                requireActivity(),
                dialog,
                resources.getDimensionPixelSize(R.dimen.confirm_signer_draw_dialog_max_width),
                resources.getDimensionPixelSize(R.dimen.confirm_signer_draw_dialog_max_height)
            )
        }
    }

    /**
     * Re-applies the same size limits after rotation or other configuration changes, since the
     * available screen size may differ.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val dialog = dialog

        if (activity != null && dialog != null) {
            UIUtils.setDialogDimensions(
                requireActivity(),
                dialog,
                resources.getDimensionPixelSize(R.dimen.confirm_signer_draw_dialog_max_width),
                resources.getDimensionPixelSize(R.dimen.confirm_signer_draw_dialog_max_height)
            )
        }
    }

    private fun initLiveDataObservers() {
        viewmodel.recipientLiveDataWrapper.observe(this) { resource ->
            when (resource.status) {
                // On success the loaded recipient is kept for the dismiss emission. It is then
                // displayed, followed by any private message.
                ResourceStatus.SUCCESS -> {
                    toggleProgressBar(false)

                    val onlineSigningRecipient = resource.data
                    if (onlineSigningRecipient != null) {
                        recipient = onlineSigningRecipient
                        displayRecipientInformation(onlineSigningRecipient)
                        // The private message is displayed only after the recipient is known, so
                        // it appears together with the rest of the content.
                        privateMessage?.let(::displayPrivateMessage)
                    } else {
                        DSMLog.e(TAG, "Null recipient, cannot display recipient information")
                    }
                }

                // LOADING shows the progress bar; SUCCESS and ERROR both hide it again.
                ResourceStatus.LOADING -> toggleProgressBar(true)

                ResourceStatus.ERROR -> {
                    toggleProgressBar(false)

                    // The toast uses `DSMCore`'s context instead of the fragment's own context.
                    Toast.makeText(
                        DSMCore.getInstance().context,
                        "Error retrieving recipient information",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                else -> {}
            }
        }
    }

    fun setEnvelopeName(envelopeName: String) {
        this.envelopeName = envelopeName
    }

    /**
     * Fills the name, intro and consent text from the loaded recipient, shows the email field only
     * where it applies, and wires the disclosure link and the begin-signing button.
     */
    private fun displayRecipientInformation(recipient: DSEnvelopeRecipient) {
        recipientNameTextView.text = getString(R.string.ds_confirm_signer_recipient_name, recipient.signerName)

        // Intro choice: a SIGNER who is both offline and the sender gets the plain intro. A SIGNER
        // online, or not the sender, gets "requested your signature" with `senderName`. An
        // IN_PERSON_SIGNER always gets the latter, and any other type leaves the intro unchanged.
        if (recipient.type == DSRecipientType.SIGNER) {
            if (isSignerAlsoSender && isOfflineSigning) {
                recipientIntroTextView.text = getString(R.string.ds_confirm_signer_intro_text)
            } else {
                recipientIntroTextView.text = getString(R.string.ds_template_requested_your_signature, senderName)
            }
        } else if (recipient.type == DSRecipientType.IN_PERSON_SIGNER) {
            recipientIntroTextView.text = getString(R.string.ds_template_requested_your_signature, senderName)
        }

        // The editable email appears only for in-person signers in online signing, prefilled with
        // the recipient's current email.
        if (recipient.type == DSRecipientType.IN_PERSON_SIGNER && !isOfflineSigning) {
            recipientEmailTextInputLayout.visibility = View.VISIBLE
            recipientEmailEditText.setText(recipient.email)
        } else {
            recipientEmailTextInputLayout.visibility = View.GONE
        }

        consentAgreeTextView.text = getString(R.string.ds_confirm_signer_agree_statement_consent, companyName)

        // Opens the disclosure screen, passing the agreement text received in the arguments.
        consumerDisclosureTextView.setOnClickListener {
            val intent = Intent(activity, ConsumerDisclosureActivity::class.java)
            intent.putExtra(ConsumerDisclosureActivity.EXTRA_AGREEMENT_TEXT, disclosureAgreement)
            startActivity(intent)
        }

        beginSigningButton.setOnClickListener {
            // The tap is recorded for telemetry before validation, so taps rejected for a bad
            // email are recorded too.
            DSMCore.getInstance().telemetryDelegate.cacheButtonTapEvent(
                envelopeId,
                recipientId,
                ConfirmSignerDialogFragment::class.java.simpleName,
                beginSigningButton.text.toString()
            )

            if (recipient.type == DSRecipientType.IN_PERSON_SIGNER && !isOfflineSigning) {
                val email = recipientEmailEditText.text.toString().trim()

                // A blank or whitespace-only entry trims to "" and is accepted. A non-empty
                // address that `DSMUtils.isEmailValid` rejects shows an error and keeps the dialog
                // open.
                if (email.isNotEmpty() && !DSMUtils.isEmailValid(email)) {
                    recipientEmailEditText.error = getString(R.string.ds_confirm_signer_invalid_email)
                    return@setOnClickListener
                } else {
                    // Writes into the same recipient object that the dismiss listener emits, so
                    // subscribers receive the edited email.
                    recipient.email = email
                }
            }

            // Dismissing triggers the listener set in `onResume`, which emits the recipient.
            dialog?.dismiss()
        }
    }

    private fun toggleProgressBar(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setPrivateMessage(privateMessage: String) {
        this.privateMessage = privateMessage
    }

    /**
     * The text view is measured only after layout, so the ellipsis check is posted to run once the
     * view has a `Layout`.
     */
    private fun displayPrivateMessage(privateMessage: String) {
        privateMessageLayout.visibility = View.VISIBLE
        privateMessageTextView.text = privateMessage

        privateMessageTextView.post {
            determineTextEllipsize()?.let {
                DSMLog.d(TAG, "Text is ellipsized")

                // Shows "read more" only when the message is truncated; tapping it emits sender,
                // company and message as a `PrivateMessage`.
                it.privateMessageReadMoreTextView.visibility = View.VISIBLE
                it.privateMessageReadMoreTextView.setOnClickListener { _ ->
                    val message = PrivateMessage(
                        senderName,
                        companyName,
                        privateMessage
                    )
                    privateMessageReadMoreClickSubject.onNext(message)
                }
            }
        }
    }

    /**
     * Returns this fragment when the message text is cut off, otherwise null, so the caller can
     * chain with `let`.
     */
    private fun determineTextEllipsize(): ConfirmSignerDialogFragment? {
        // Before layout has happened there is no `Layout`, and the method reports not ellipsized.
        val textLayout = privateMessageTextView.layout ?: return null
        val maxLines = privateMessageTextView.maxLines
        val textLines = textLayout.lineCount

        if (textLines > 0) {
            val ellipsis = textLayout.getEllipsisCount(textLines - 1)

            // Truncated if the last laid-out line has ellipsis characters, or if there are more
            // lines than `maxLines` and the last visible line is ellipsized. For example,
            // `maxLines` 3 with 5 lines checks line index 2.
            if (ellipsis > 0 || textLines > maxLines && textLayout.getEllipsisCount(maxLines - 1) > 0) {
                return this
            }
        }

        return null
    }

    /**
     * Hides the keyboard for whichever view holds focus and disposes all tracked subscriptions
     * before the view is torn down.
     */
    override fun onDestroyView() {
        activity?.currentFocus?.let {
            DSMUtils.hideKeyboard(requireContext(), it)
        }

        clearAllDisposables()

        super.onDestroyView()
    }
}
