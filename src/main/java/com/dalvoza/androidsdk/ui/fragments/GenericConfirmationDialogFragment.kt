/*
 * Confirmation dialog that is configured entirely through its arguments Bundle. newInstance stores
 * the bundle, and show() uses its specific tag as the fragment tag. onCreateDialog builds an
 * AlertDialog from it, adding only the buttons whose labels are present. Every button and the back
 * key call back into the host activity with that same specific tag, so one activity can tell
 * several dialogs apart.
 */
package com.dalvoza.androidsdk.ui.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dalvoza.androidsdk.ui.R

/**
 * Dialog with a title, a message and up to three buttons. The button pressed is handed, with the
 * dialog's specific tag, to the host activity's [IGenericConfirmationDialogInterface].
 */
class GenericConfirmationDialogFragment : DialogFragment() {

    interface IGenericConfirmationDialogInterface {
        fun genericConfirmationPositiveAction(specificTag: String?)
        fun genericConfirmationNegativeAction(specificTag: String?)
        fun genericConfirmationNeutralAction(specificTag: String?)
        fun genericConfirmationBackPressed(specificTag: String?)
    }

    companion object {
        val TAG: String = GenericConfirmationDialogFragment::class.java.simpleName
        const val PARAM_SPECIFIC_TAG = "specificTag"
        const val PARAM_TITLE = "title"
        const val PARAM_MESSAGE = "message"
        const val PARAM_POSITIVE_CTA = "positiveCta"
        const val PARAM_NEGATIVE_CTA = "negativeCta"
        const val PARAM_NEUTRAL_CTA = "neutralCta"
        const val PARAM_CANCELLABLE = "cancellable"

        fun newInstance(args: Bundle): GenericConfirmationDialogFragment {
            val fragment = GenericConfirmationDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    fun show(fragmentManager: FragmentManager) {
        // With no specific tag, the class name is the fragment tag, so two untagged dialogs share
        // one tag.
        show(fragmentManager, arguments?.getString(PARAM_SPECIFIC_TAG) ?: TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val specificTag = args.getString(PARAM_SPECIFIC_TAG)
        // The callback is taken from the activity, not from a parent fragment, so a host must be
        // an activity implementing the interface. Otherwise button presses only close the dialog.
        val callback = activity as? IGenericConfirmationDialogInterface
        // Cancellable unless the arguments set false, which stops outside taps from dismissing the
        // dialog.
        isCancelable = args.getBoolean(PARAM_CANCELLABLE, true)

        // The positive button is always added, falling back to the SDK's OK text when no label is
        // given.
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getString(PARAM_TITLE))
            .setMessage(args.getString(PARAM_MESSAGE))
            .setPositiveButton(args.getString(PARAM_POSITIVE_CTA) ?: getString(R.string.ds_ok)) { _, _ ->
                callback?.genericConfirmationPositiveAction(specificTag)
            }
        // Negative and neutral buttons exist only when their label is in the arguments.
        args.getString(PARAM_NEGATIVE_CTA)?.let {
            builder.setNegativeButton(it) { _, _ -> callback?.genericConfirmationNegativeAction(specificTag) }
        }
        args.getString(PARAM_NEUTRAL_CTA)?.let {
            builder.setNeutralButton(it) { _, _ -> callback?.genericConfirmationNeutralAction(specificTag) }
        }
        // Only the UP event of the back key is consumed, so the dialog's own back handling never
        // runs. Back reaches the callback even when the dialog is not cancellable.
        builder.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // Dismissed before the callback, and without throwing if the state was already
                // saved.
                dismissAllowingStateLoss()
                callback?.genericConfirmationBackPressed(specificTag)
                true
            } else {
                false
            }
        }
        return builder.create()
    }
}
