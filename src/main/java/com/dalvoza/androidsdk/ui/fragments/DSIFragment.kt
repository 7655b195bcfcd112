/*
 * Gives fragments a helper that packs dialog options into a Bundle, builds a
 * GenericConfirmationDialogFragment from it with newInstance, shows it through the given
 * FragmentManager and returns it. IDSIFragment declares title and subtitle setters for whichever
 * component implements it.
 */
package com.dalvoza.androidsdk.ui.fragments

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

abstract class DSIFragment : Fragment() {
    interface IDSIFragment {
        fun setSubTitle(subTitle: String)
        fun setTitle(title: String)
    }

    fun displayDialog(
        fragmentManager: FragmentManager,
        specificTag: String?,
        title: String?,
        message: String?,
        positive: String,
        negativeCta: String?,
        neutralCta: String? = null,
        cancellable: Boolean? = null
    ): GenericConfirmationDialogFragment {
        val dlgBundle = Bundle()
        // Each optional argument is stored only when it is non-null, so a null leaves its key out
        // of the Bundle entirely; positive is always stored.
        if (specificTag != null) {
            dlgBundle.putString(GenericConfirmationDialogFragment.PARAM_SPECIFIC_TAG, specificTag)
        }
        if (title != null) {
            dlgBundle.putString(GenericConfirmationDialogFragment.PARAM_TITLE, title)
        }
        if (message != null) {
            dlgBundle.putString(GenericConfirmationDialogFragment.PARAM_MESSAGE, message)
        }
        dlgBundle.putString(GenericConfirmationDialogFragment.PARAM_POSITIVE_CTA, positive)
        if (negativeCta != null) {
            dlgBundle.putString(GenericConfirmationDialogFragment.PARAM_NEGATIVE_CTA, negativeCta)
        }
        if (neutralCta != null) {
            dlgBundle.putString(GenericConfirmationDialogFragment.PARAM_NEUTRAL_CTA, neutralCta)
        }
        if (cancellable != null) {
            dlgBundle.putBoolean(GenericConfirmationDialogFragment.PARAM_CANCELLABLE, cancellable)
        }
        val dialog = GenericConfirmationDialogFragment.newInstance(dlgBundle)

        // the show() call below will cause the dialog to be displayed.
        dialog.show(fragmentManager)
        // The dialog is returned after show so the caller can keep a handle on the dialog it just
        // displayed.
        return dialog
    }
}
