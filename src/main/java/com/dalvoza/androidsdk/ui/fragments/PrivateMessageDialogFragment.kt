/*
 * Shows a sender's private message in a dialog fragment. The companion factory packs the sender
 * name, company and message into the arguments bundle, onCreate copies them into fields and picks
 * a dialog theme, and onCreateView fills the text views from those fields, so onCreate must run
 * first. onCreateOptionsMenu sets the private-message title on an OnlineSigningActivity's action
 * bar. onResume sets the same title on the dialog's own toolbar and adds back handling and
 * branding there.
 */
package com.dalvoza.androidsdk.ui.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.ui.R
import com.dalvoza.androidsdk.ui.activities.OnlineSigningActivity
import com.dalvoza.androidsdk.ui.util.BrandingUtils

/**
 * The basic view class for signing private message.
 *
 */
internal class PrivateMessageDialogFragment : DSIDialogFragment() {

    /**
     * These three are filled only from the arguments bundle in onCreate and stay null when no
     * arguments were set, which onCreateView tolerates.
     */
    private var senderName: String? = null
    private var senderCompany: String? = null
    private var privateMessage: String? = null

    companion object {
        val TAG: String = PrivateMessageDialogFragment::class.java.simpleName
        /**
         * Keys are prefixed with TAG, giving for example
         * "PrivateMessageDialogFragment.SenderName", so they are specific to this class.
         */
        private var PARAM_SENDER_NAME = "$TAG.SenderName"
        private var PARAM_SENDER_COMPANY = "$TAG.SenderCompany"
        private var PARAM_PRIVATE_MESSAGE = "$TAG.PrivateMessage"

        /**
         * Provide PrivateMessageDialogFragment new instance
         * @param senderName
         * @param senderCompany
         * @param privateMessage
         * @return private message dialog fragment
         */
        fun newInstance(
            senderName: String?,
            senderCompany: String?,
            privateMessage: String
        ): PrivateMessageDialogFragment {
            // Values travel in the arguments bundle rather than a constructor so the framework can
            // restore them when it recreates the fragment.
            val consumerDisclosureDialogFragment = PrivateMessageDialogFragment()
            val args = Bundle()
            args.putString(PARAM_SENDER_NAME, senderName)
            args.putString(PARAM_SENDER_COMPANY, senderCompany)
            args.putString(PARAM_PRIVATE_MESSAGE, privateMessage)
            consumerDisclosureDialogFragment.arguments = args
            return consumerDisclosureDialogFragment
        }
    }

    /**
     * Interface to handle communication from the private message dialog fragment to the enclosing activity.
     */
    interface IPrivateMessageDialogFragment : IDSIDialogFragment

    /**
     * {@inheritDoc}
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the framework would not invoke onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true)
        val args = arguments
        if (args != null) {
            senderName = args.getString(PARAM_SENDER_NAME)
            senderCompany = args.getString(PARAM_SENDER_COMPANY)
            privateMessage = args.getString(PARAM_PRIVATE_MESSAGE)
        }
        // The boolean resource can differ per configuration; when it is true the theme without an
        // action bar is used.
        if (resources.getBoolean(R.bool.confirm_signer_draw_fullscreen)) {
            setStyle(
                STYLE_NORMAL,
                R.style.Theme_DocuSign_Dialog_Large_NoActionBar
            )
        } else {
            setStyle(
                STYLE_NORMAL,
                R.style.Theme_DocuSign_Dialog_Large_ActionBar
            )
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.ds_private_message_fragment, container, false)
        val senderName = view.findViewById<View>(R.id.ds_private_message_sender_name_text_view) as TextView
        val senderCompany = view.findViewById<View>(R.id.ds_private_message_sender_company_text_view) as TextView
        val privateMessage =
            view.findViewById<View>(R.id.ds_private_message_text_view) as TextView
        val signerInitials =
            view.findViewById<View>(R.id.ds_private_message_initials_text_view) as TextView
        // The title is pushed to the activity here and again in onResume, which covers returning
        // to the fragment without recreating its view.
        if (activity is IPrivateMessageDialogFragment) {
            val activityTitle =
                getString(R.string.ds_consumer_disclosure_private_message)
            (activity as IPrivateMessageDialogFragment).setTitle(activityTitle)
        }
        // When the sender name is null or empty, neither the name nor the initials view is set, so
        // both keep the text from the layout.
        if (!TextUtils.isEmpty(this.senderName)) {
            senderName.text = this.senderName
            // The let block is needed because the isEmpty check does not smart-cast a mutable
            // property to non-null.
            this.senderName?.let {
                signerInitials.text = DSMUtils.getInitialsFromName(it)
            }
        }
        // The company view is only made visible when a company is given; otherwise it keeps its
        // visibility from the layout.
        if (!TextUtils.isEmpty(this.senderCompany)) {
            senderCompany.text = this.senderCompany
            senderCompany.visibility = View.VISIBLE
        }
        // The message is set unconditionally; a null message leaves the TextView showing no text.
        privateMessage.text = this.privateMessage

        return view
    }

    /**
     * {@inheritDoc}
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing drops any items already added to the menu, so none show while this fragment is
        // in front.
        menu.clear()
        val activity = activity
        if (activity is OnlineSigningActivity) {
            (activity).apply {
                val toolbarTitle = getString(
                    R.string.ds_consumer_disclosure_private_message
                )
                setTitle(toolbarTitle)
                // An empty subtitle clears whatever subtitle the activity showed before.
                setSubTitle("")
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setDisplayShowHomeEnabled(true)
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onResume() {
        super.onResume()
        if (activity is IPrivateMessageDialogFragment) {
            val activityTitle =
                getString(R.string.ds_consumer_disclosure_private_message)
            (activity as IPrivateMessageDialogFragment).setTitle(activityTitle)
        }
        // The activity is captured in a local so the listeners below call back into the same
        // activity instance that was present at resume.
        val privateMessageActivity = activity
        if (privateMessageActivity != null) {
            val dialog = dialog
            if (dialog != null) {
                val toolbar = dialog.findViewById<Toolbar>(R.id.ds_dialog_toolbar)
                val title = toolbar.findViewById<TextView>(R.id.ds_toolbar_title)
                title.text = getString(R.string.ds_consumer_disclosure_private_message)
                toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
                // Tapping the back arrow dismisses the dialog first and then lets the activity run
                // its own back handling.
                toolbar.setNavigationOnClickListener {
                    dialog.dismiss()
                    privateMessageActivity.onBackPressed()
                }
                val appearance = DSMDomain.getInstance().appearance
                val customLogo = dialog.findViewById<ImageView>(R.id.ds_toolbar_logo)
                BrandingUtils
                    .applyDialogCustomAppearance(
                        appearance,
                        dialog.window,
                        toolbar,
                        customLogo,
                        title
                    )
                // The back key is consumed on both key down and key up but only acted on at
                // ACTION_UP, so one press triggers onBackPressed once; any other key returns false
                // and passes on to normal handling.
                dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
                    override fun onKey(
                        dialog: DialogInterface?,
                        keyCode: Int,
                        event: KeyEvent?
                    ): Boolean {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (event?.action == KeyEvent.ACTION_UP) {
                                privateMessageActivity.onBackPressed()
                            }
                            return true
                        }
                        return false
                    }
                })
            }
        }
    }
}
