package com.dalvoza.androidsdk.ui.fragments

import androidx.fragment.app.DialogFragment

/**
 * Base of the SDK's dialogs; the host activity shows their title through [IDSIDialogFragment].
 */
abstract class DSIDialogFragment : DialogFragment() {

    interface IDSIDialogFragment {
        fun setTitle(title: String)
        fun setSubTitle(subTitle: String)
    }

    open fun initialize() {
    }
}
