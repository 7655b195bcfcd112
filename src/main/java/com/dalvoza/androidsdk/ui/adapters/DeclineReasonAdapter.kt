/*
 * Single-choice list adapter for decline reasons that draws the check mark from its own stored
 * index rather than the ListView's choice state. The index starts at -1, which matches no
 * position, so nothing is checked until setIndexSelected is called.
 */
package com.dalvoza.androidsdk.ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView

/**
 * The reasons a signer can pick to decline; the selected one is checked.
 */
internal class DeclineReasonAdapter(context: Context, choices: ArrayList<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, choices) {

    private var indexSelected = -1

    fun setIndexSelected(index: Int) {
        indexSelected = index
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        (view as? CheckedTextView)?.isChecked = position == indexSelected
        return view
    }
}
