/*
 * Shows a full-screen dialog where the user edits one envelope recipient's name, host name and
 * email, then passes the edited values to the host activity. newInstance packs the recipient into
 * the argument bundle, and onCreateView reads it back. onCreateView also binds the views, applies
 * branding, sets the hints by recipient type and wires the close, done and add-me buttons. The
 * done handler validates every field and asks the activity, through IEnvelopeRecipientCallback,
 * for its current recipients to check for duplicates. Only then does it report the edit and
 * dismiss.
 */
package com.dalvoza.androidsdk.ui.fragments

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat

import com.dalvoza.androidsdk.core.exceptions.DSMException
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.domain.util.TemplateUtils
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.ui.R
import com.dalvoza.androidsdk.ui.util.BrandingUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Allow user to edit envelope recipient details. Implemented using IEnvelopeRecipientCallback.
 */
internal class EnvelopeRecipientDetailsDialogFragment : DSIDialogFragment() {
    /**
     * Copies of the argument bundle values, filled in onCreateView; if recipientId or
     * recipientType is null the dialog dismisses itself.
     */
    private var recipientId: String? = null
    private var signerName: String? = null
    private var email: String? = null
    private var hostName: String? = null
    private var hostEmail: String? = null
    private var recipientType: DSRecipientType? = null
    /**
     * Becomes 1 when the bundle has no routing order, because newInstance only stores one when the
     * recipient's value is non-null.
     */
    private var routingOrder: Int? = null
    /**
     * View references bound in onCreateView before branding and listeners use them; reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var hostNameTextLayout: TextInputLayout
    private lateinit var nameTextLayout: TextInputLayout
    private lateinit var emailTextLayout: TextInputLayout
    private lateinit var signerNameEditText: TextInputEditText
    private lateinit var hostNameEditText: TextInputEditText
    private lateinit var emailEditText: TextInputEditText
    private lateinit var addMeButton: Button
    private lateinit var dialogCloseImageButton: ImageButton
    private lateinit var dialogDoneImageButton: ImageButton
    private lateinit var toolbarViewGroup: ViewGroup
    private lateinit var toolbarTitle: TextView
    private lateinit var toolbarLogo: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.ds_template_recipient_details_dialog_fragment, container, false)
        // Every lookup runs before applyBranding and the click listeners, which read these fields.
        this.dialogCloseImageButton = view.findViewById(R.id.ds_recipient_details_close_image_button)
        this.dialogDoneImageButton = view.findViewById(R.id.ds_recipient_details_done_image_button)
        this.signerNameEditText = view.findViewById(R.id.ds_recipient_details_signer_name_edit_text)
        this.hostNameEditText = view.findViewById(R.id.ds_recipient_details_host_name_edit_text)
        this.emailEditText = view.findViewById(R.id.ds_recipient_details_email_edit_text)
        this.addMeButton = view.findViewById(R.id.ds_recipient_details_add_me_button)
        this.hostNameTextLayout = view.findViewById(R.id.ds_recipient_details_host_name_text_layout)
        this.emailTextLayout = view.findViewById(R.id.ds_recipient_email_text_layout)
        this.nameTextLayout = view.findViewById(R.id.ds_recipient_name_text_layout)
        this.toolbarViewGroup = view.findViewById(R.id.toolbar)
        this.toolbarTitle = view.findViewById(R.id.ds_recipient_details_title)
        this.toolbarLogo = view.findViewById(R.id.ds_recipient_details_toolbar_logo)

        //This allows the background to extend behind the status bar area similar to android.R.style.Theme_NoTitleBar_Fullscreen
        dialog?.window?.decorView?.systemUiVisibility =
            dialog?.window?.decorView?.systemUiVisibility?.or(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                ?: View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // The status bar starts transparent here; applyBranding runs afterwards and may replace
        // that colour with a configured one.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        dialog?.window?.statusBarColor = Color.TRANSPARENT

        // Called after the transparent status bar is set, so a configured status bar colour wins.
        this.applyBranding()

        val appearance = DSMDomain.getInstance().appearance
        BrandingUtils.applyToolBarButtonStyle(appearance, this.addMeButton)

        // With no arguments there is nothing to edit, so the dialog dismisses itself but still
        // returns the inflated view.
        if (arguments == null) {
            DSMLog.e(TAG, "No bundle arguments, closing fragment")
            dismissAllowingStateLoss()
            return view
        }

        // Read the recipient details passed in the arguments.
        this.recipientId = arguments?.getString(PARAM_RECIPIENT_ID)
        this.recipientType = arguments?.getSerializable(PARAM_RECIPIENT_TYPE) as DSRecipientType
        this.signerName = arguments?.getString(PARAM_SIGNER_NAME, null)
        this.email = arguments?.getString(PARAM_RECIPIENT_EMAIL, null)
        this.hostName = arguments?.getString(PARAM_HOST_NAME, null)
        this.hostEmail = arguments?.getString(PARAM_HOST_EMAIL, null)
        this.routingOrder = arguments?.getInt(PARAM_RECIPIENT_ROUTING_ORDER, 1)
        // Both values are needed later: the id identifies the recipient in the callback and the
        // duplicate check, and the type decides hints and validation.
        if (this.recipientId == null || this.recipientType == null) {
            DSMLog.e(TAG, "No recipient id, closing fragment")
            dismissAllowingStateLoss()
            return view
        }

        // For an in-person signer the name field holds the signer's name and the email field holds
        // the host's email; other types use full name and recipient email.
        if (this.recipientType === DSRecipientType.IN_PERSON_SIGNER) {
            // Show the host name layout for in person signer.
            this.hostNameTextLayout.visibility = View.VISIBLE
            this.nameTextLayout.hint = getString(R.string.ds_template_recipient_signer_name)
            this.emailTextLayout.hint = getString(R.string.ds_template_recipient_host_email)
        } else {
            this.hostNameTextLayout.visibility = View.GONE
            this.nameTextLayout.hint = getString(R.string.ds_template_recipient_full_name)
            this.emailTextLayout.hint = getString(R.string.ds_template_recipient_email)
        }

        // One grey hint colour is shared by all three layouts, including the host name layout when
        // it is hidden.
        val defaultHintTextColor = ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.ds_more_darker_grey, null))
        this.emailTextLayout.defaultHintTextColor = defaultHintTextColor
        this.nameTextLayout.defaultHintTextColor = defaultHintTextColor
        this.hostNameTextLayout.defaultHintTextColor = defaultHintTextColor

        // Populate the edit text views with the available details.
        if (!signerName.isNullOrEmpty()) {
            signerNameEditText.setText(signerName)
        }
        if (!hostName.isNullOrEmpty()) {
            hostNameEditText.setText(hostName)
        }
        // When both an email and a host email exist, the host email is set second and stays in the
        // field, which matches the in-person hint.
        if (!email.isNullOrEmpty()) {
            emailEditText.setText(email)
        }
        if (!hostEmail.isNullOrEmpty()) {
            emailEditText.setText(hostEmail)
        }

        // Closing discards any edits and never calls the activity.
        this.dialogCloseImageButton.setOnClickListener { dismissAllowingStateLoss() }

        this.dialogDoneImageButton.setOnClickListener {
            // Trimming makes whitespace-only input fail the emptiness checks below.
            val signerNameString = signerNameEditText.text?.toString()?.trim()
            val hostNameString = hostNameEditText.text?.toString()?.trim()
            val emailString = emailEditText.text?.toString()?.trim()
            // Every field is checked and its error is set or cleared, instead of stopping at the
            // first failure, so all problems show together.
            var isValid = true

            if (signerNameString.isNullOrEmpty()) {
                nameTextLayout.isErrorEnabled = true
                nameTextLayout.error = getString(R.string.ds_template_name_invalid)
                isValid = false
            } else {
                nameTextLayout.error = null
                nameTextLayout.isErrorEnabled = false
            }
            // The host name is required only for in-person signers; for other types any old error
            // is cleared.
            if (this.recipientType === DSRecipientType.IN_PERSON_SIGNER && hostNameString.isNullOrEmpty()) {
                hostNameTextLayout.isErrorEnabled = true
                hostNameTextLayout.error = getString(R.string.ds_template_name_invalid)
                isValid = false
            } else {
                hostNameTextLayout.error = null
                hostNameTextLayout.isErrorEnabled = false
            }
            if (!isValidEmail(emailString)) {
                emailTextLayout.isErrorEnabled = true
                emailTextLayout.error = getString(R.string.ds_template_email_invalid)
                isValid = false
            } else {
                emailTextLayout.error = null
                emailTextLayout.isErrorEnabled = false
            }

            // Invalid input keeps the dialog open with the errors shown.
            if (!isValid) {
                return@setOnClickListener
            }

            var isDuplicate = false
            // Stays empty when the activity does not implement the callback, which skips the
            // duplicate check entirely.
            var selectedRecipients: List<DSEnvelopeRecipient> = ArrayList()
            if (activity is IEnvelopeRecipientCallback) {
                selectedRecipients = (activity as IEnvelopeRecipientCallback).recipients
            }
            if (selectedRecipients.isNotEmpty()) {
                // Builder validation is switched off because this recipient is built only for
                // comparison with the existing ones.
                val builder = DSEnvelopeRecipient.Builder()
                builder.validate = false
                val recipient = builder
                    .recipientId(recipientId!!)
                    .signerName(signerNameString ?: "")
                    .hostName(hostNameString ?: "")
                    .type(recipientType!!)
                    .routingOrder(routingOrder ?: 1)
                    .build()
                // The email goes to the same field the form labelled it as: host email for
                // in-person signers, recipient email otherwise.
                if (recipientType === DSRecipientType.IN_PERSON_SIGNER) {
                    recipient.hostEmail = emailString
                } else {
                    recipient.email = emailString
                }

                // The entry with the same recipient id is skipped, so the recipient is never
                // compared with its own earlier version.
                for (selectedRecipient in selectedRecipients) {
                    if (recipient.recipientId != selectedRecipient.recipientId) {
                        // Another recipient in the list, check whether it duplicates the edited one
                        val existingRecipient = selectedRecipient
                        if (TemplateUtils.isDuplicateRecipient(existingRecipient, recipient)) {
                            isDuplicate = true
                        }
                    }
                }
            }

            // A duplicate keeps the dialog open so the user can change the details.
            if (isDuplicate) {
                Toast.makeText(context, "Recipient already exists.", Toast.LENGTH_LONG).show()
            } else {
                // The non-null assertions below hold because validation passed: the signer name is
                // non-empty and the email matched the pattern. The host name may be an empty
                // string for non-in-person types.
                if (activity is IEnvelopeRecipientCallback) {
                    (activity as IEnvelopeRecipientCallback).recipientEdited(
                        recipientId!!, signerNameString!!, hostNameString, emailString!!
                    )
                }

                // Dismisses after the callback, and also when the activity has no callback, in
                // which case the edit is not reported.
                dismiss()
            }
        }

        // Automatically populate your details into the corresponding edit text fields.
        this.addMeButton.setOnClickListener {
            // Email always goes to the email field. The current user's name goes to the host name
            // field for in-person signers, otherwise to the signer name field, matching the hints
            // set above.
            if (context != null) {
                val user = AuthUtils.getAuthUser().user
                emailEditText.setText(user.email)
                if (recipientType == DSRecipientType.IN_PERSON_SIGNER) {
                    hostNameEditText.setText(user.name)
                } else {
                    signerNameEditText.setText(user.name)
                }
            }
        }

        return view
    }

    /**
     * Each resume stretches the window to MATCH_PARENT in both directions.
     */
    override fun onResume() {
        super.onResume()

        // Make the dialog fill the screen.
        dialog?.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
    }

    /**
     * Check if the given CharSequence is a valid email address.
     *
     * @param target The CharSequence that needs to be validated.
     * @return true if it is a valid email address or false otherwise.
     */
    private fun isValidEmail(target: CharSequence?): Boolean {
        return !target.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    /**
     * Callback to the host activity for providing and editing recipients.
     */
    interface IEnvelopeRecipientCallback {
        /**
         * Read only for the duplicate check in the done handler.
         */
        val recipients: List<DSEnvelopeRecipient>

        /**
         * Called only after validation passes and no duplicate is found. For in-person signers the
         * email argument is the host's email.
         */
        @Throws(DSMException::class, DSAuthenticationException::class)
        fun recipientEdited(recipientId: String, signerName: String, hostName: String? = null, email: String)
    }

    /**
     * Apply the configured appearance to the toolbar and status bar.
     */
    @Throws(DSMException::class)
    private fun applyBranding() {
        // The toolbar first gets the default colour, then each configured appearance value
        // overrides its part; any value left null keeps the default.
        val appearance = DSMDomain.getInstance().appearance
        this.toolbarViewGroup.background = ColorDrawable(
            ResourcesCompat.getColor(
                this.toolbarViewGroup.resources,
                R.color.ds_toolbar_color,
                null
            )
        )
        appearance?.actionBarColor?.let {
            this.toolbarViewGroup.setBackgroundColor(it.color)
        }

        appearance?.statusBarColor?.let {
            // Overrides the transparent status bar colour set in onCreateView.
            dialog?.window?.statusBarColor = it.color
        }

        // The logo is made visible here only when a drawable is configured.
        appearance?.actionBarLogo?.let {
            this.toolbarLogo.setImageDrawable(it)
            this.toolbarLogo.visibility = View.VISIBLE
        }

        appearance?.actionBarTitleTextColor?.let {
            this.toolbarTitle.setTextColor(it.color)
        }
    }

    companion object {
        /**
         * The class simple name is the log tag and the prefix for every bundle key.
         */
        private val TAG = EnvelopeRecipientDetailsDialogFragment::class.java.simpleName
        /**
         * newInstance writes these keys and onCreateView reads them; both must use the same
         * constants.
         */
        private val PARAM_RECIPIENT_ID = TAG + "param_recipient_id"
        private val PARAM_SIGNER_NAME = TAG + "param_signer_name"
        private val PARAM_RECIPIENT_EMAIL = TAG + "param_recipient_email"
        private val PARAM_HOST_NAME = TAG + "param_host_name"
        private val PARAM_RECIPIENT_TYPE = TAG + "param_recipient_type"
        private val PARAM_HOST_EMAIL = TAG + "param_host_email"
        private val PARAM_RECIPIENT_ROUTING_ORDER = TAG + "param_recipient_routing_order"

        /**
         * Instantiate a new EnvelopeRecipientDetailsDialogFragment instance.
         *
         * @param recipient The DocuSign Envelope Recipient that needs to be edited.
         * @return An EnvelopeRecipientDetailsDialogFragment instance.
         */
        fun newInstance(recipient: DSEnvelopeRecipient): EnvelopeRecipientDetailsDialogFragment {
            val fragment = EnvelopeRecipientDetailsDialogFragment()
            
            // Pass the recipient details to the new fragment.
            val bundle = Bundle()
            // A null recipient id or type stored here makes onCreateView dismiss the dialog.
            bundle.putString(PARAM_RECIPIENT_ID, recipient.recipientId)
            bundle.putString(PARAM_SIGNER_NAME, recipient.signerName)
            bundle.putString(PARAM_RECIPIENT_EMAIL, recipient.email)
            bundle.putString(PARAM_HOST_NAME, recipient.hostName)
            bundle.putSerializable(PARAM_RECIPIENT_TYPE, recipient.type)
            bundle.putString(PARAM_HOST_EMAIL, recipient.hostEmail)
            // Left out when null, so onCreateView's getInt falls back to 1; for example, a
            // recipient with no routing order is reported with order 1 in the duplicate check.
            if (recipient.routingOrder != null) {
                bundle.putInt(PARAM_RECIPIENT_ROUTING_ORDER, recipient.routingOrder!!)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
