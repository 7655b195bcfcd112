package com.dalvoza.androidsdk.ui.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.models.SigningApiDeclineOptions
import com.dalvoza.androidsdk.ui.R
import com.dalvoza.androidsdk.ui.adapters.DeclineReasonAdapter
import com.google.android.material.textfield.TextInputLayout

/**
 * This dialog fragment shows a list of choices for reasons and a custom input text field.
 *
 *
 * The *declineToSignDeclined* method
 * will be called if the reason choice is selected or the custom reason is populated.
 */
class DeclineToSignDialogFragment : DSIDialogFragment() {
    private var callback: IDeclineToSignInterface? = null

    /**
     * Reference to the list of reason choices.
     */
    private var reasonChoicesListView: ListView? = null

    /**
     * Reference to the custom reason text field.
     */
    private var customReasonEditText: EditText? = null

    /**
     * Reference to wrapper to the custom reason textfield. Needed to change hint color.
     */
    private var customReasonLayout: TextInputLayout? = null

    /**
     * Reference to withdraw consent checkbox.
     */
    private var withdrawConsentCheckbox: CheckBox? = null
    private var canWithdrawConsent = false
    private var canUseOwnReason = false
    private var reasonIsRequired = false

    /**
     * Reference to error textview. Needed to toggle visibility of the error once choices are
     * selected.
     */
    private var reasonChoicesError: TextView? = null

    /**
     * List of decline reason choices. Set by entity prior to showing dialog via Bundle for child
     * fragment.
     */
    private var reasonChoices: ArrayList<String>? = null

    /**
     * Public interface that includes methods for calling back after finished processing.
     */
    interface IDeclineToSignInterface {
        /**
         * Callback method for declining to sign with a selected or custom reason.
         */
        fun declineToSignDeclined(dialog: DeclineToSignDialogFragment?, selectedReason: String?, withdrawConsent: Boolean)

        /**
         * Callback method for not declining to sign with an empty reason.
         */
        fun declineToSignCanceled(dialog: DeclineToSignDialogFragment?)
    }

    /**
     * Set class member field with the passed in params.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system recreates has lost the callback that newInstance set: its host activity
        if (callback == null) callback = activity as? IDeclineToSignInterface
        val args = arguments
        if (args != null) {
            reasonChoices = args.getStringArrayList(PARAM_REASON_CHOICES)
            reasonIsRequired = args.getBoolean(PARAM_REASON_IS_REQUIRED, true)
            canUseOwnReason = args.getBoolean(PARAM_CAN_USE_OWN_REASON, true);
            canWithdrawConsent = args.getBoolean(PARAM_CAN_WITHDRAW_CONSENT, false);
        }

        if (reasonChoices == null) {
            reasonChoices = ArrayList()
        }
    }

    /**
     * Generate view for this fragment, mapping class member fields to their respective views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ds_decline_to_sign_fragment, container, false)

        reasonChoicesError = view.findViewById(R.id.decline_error)
        reasonChoicesListView = view.findViewById(R.id.decline_reason_choices)
        val isEmpty = reasonChoices == null || reasonChoices!!.size <= 0
        reasonChoicesListView!!.visibility = if (isEmpty) View.GONE else View.VISIBLE
        if (reasonChoicesListView!!.adapter == null) {
            val header = View.inflate(activity, R.layout.ds_list_section_header, null)
            val headerText = header.findViewById<TextView>(R.id.text)
            headerText.setText(R.string.ds_consumer_disclosure_decline_select_a_reason)
            reasonChoicesListView!!.addHeaderView(header, null, false)
        }
        val activity = activity
        val choices = reasonChoices
        if (activity != null && choices != null) {
            val reasonAdapter: DeclineReasonAdapter = DeclineReasonAdapter(activity, choices)
            reasonChoicesListView!!.adapter = reasonAdapter
            reasonChoicesListView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                // We subtract 1 to the selectedItemPosition since there is a header
                customReasonEditText!!.setText(choices[position - 1])
                reasonChoicesError!!.visibility = View.GONE
                reasonAdapter.setIndexSelected(position - 1) // subtract 1 for header
                reasonAdapter.notifyDataSetChanged()
            }
        }
        customReasonLayout = view.findViewById(R.id.decline_custom_reason_wrapper)
        customReasonEditText = view.findViewById(R.id.decline_custom_reason)
        customReasonEditText!!.visibility = if (canUseOwnReason) View.VISIBLE else View.GONE
        customReasonEditText!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                reasonChoicesListView!!.dispatchSetSelected(false)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                // Do nothing
            }
        })
        withdrawConsentCheckbox = view.findViewById(R.id.decline_withdraw_consent)
        withdrawConsentCheckbox!!.visibility = if (canWithdrawConsent) View.VISIBLE else View.GONE
        val confirmBtn = view.findViewById<Button>(R.id.confirm_btn)

        confirmBtn.setOnClickListener {
            val declineReason = if (customReasonEditText!!.text != null) customReasonEditText!!.text.toString() else null

            if (reasonIsRequired) {
                if (reasonChoices!!.size > 0 && (declineReason == null || declineReason.isEmpty())) {
                    reasonChoicesError!!.visibility = View.VISIBLE
                    return@setOnClickListener
                }

                if (!DSMUtils.hasSignificantCharacters(declineReason)) {
                    customReasonEditText!!.error = getString(R.string.ds_error_must_contain_characters)
                    return@setOnClickListener
                }
            }

            if ((declineReason != null) && DSMUtils.hasSpecialCharacters(declineReason)) {
                customReasonEditText!!.error = getString(R.string.ds_error_must_not_contain_special_char)
                return@setOnClickListener
            }

            val declineAndWithdrawConsent = if (canWithdrawConsent) withdrawConsentCheckbox!!.isChecked else false

            callback!!.declineToSignDeclined(this@DeclineToSignDialogFragment,
                    declineReason,
                    declineAndWithdrawConsent)
        }
        val cancelBtn = view.findViewById<Button>(R.id.cancel_btn)
        cancelBtn.setOnClickListener { callback!!.declineToSignCanceled(this@DeclineToSignDialogFragment) }
        return view
    }

    /**
     * Set up additional ui components such as the title and the hint color of the custom
     * reason field.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            window?.setBackgroundDrawableResource(R.color.ds_off_white)

            // Create a custom title that aligns with theme
            val titleColor = ResourcesCompat.getColor(resources, R.color.ds_dark_grey_text, null)
            val colorSpan = ForegroundColorSpan(titleColor)
            val title: String = getString(R.string.ds_decline_to_sign)
            val spannableTitle = SpannableStringBuilder(title)
            spannableTitle.setSpan(colorSpan, 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            dialog.setTitle(spannableTitle)

            // Change hint color of wrapper from a lighter grey to a dark grey
            val color = ResourcesCompat.getColor(resources, R.color.ds_more_darker_grey, null)
            customReasonLayout!!.defaultHintTextColor = ColorStateList.valueOf(color)

            // We don't allow a dialog to be closed by touching outside of it
            dialog.setCanceledOnTouchOutside(false)
        }
    }

    companion object {
        fun newInstance(callback: IDeclineToSignInterface, declineOptions: SigningApiDeclineOptions): DeclineToSignDialogFragment {
            val fragment = DeclineToSignDialogFragment()

            val args = Bundle()
            val list = ArrayList<String>()
            list.addAll(declineOptions.reasonChoices)

            args.putStringArrayList(PARAM_REASON_CHOICES, list)
            args.putBoolean(PARAM_REASON_IS_REQUIRED, declineOptions.reasonIsRequired)
            args.putBoolean(PARAM_CAN_USE_OWN_REASON, declineOptions.canUseOwnReason)
            args.putBoolean(PARAM_CAN_WITHDRAW_CONSENT, declineOptions.canWithdrawConsent)
            fragment.arguments = args
            fragment.callback = callback
            return fragment
        }

        /** Tag for use in fragment transactions.  */
        val TAG = DeclineToSignDialogFragment::class.java.simpleName

        /** Bundle params.  */
        private val PARAM_REASON_CHOICES = "$TAG.reasonChoices"
        private val PARAM_REASON_IS_REQUIRED = "$TAG.reasonIsRequired"
        private val PARAM_CAN_USE_OWN_REASON = "$TAG.canUseOwnReason"
        private val PARAM_CAN_WITHDRAW_CONSENT = "$TAG.canWithdrawConsent"
    }
}
