package com.dalvoza.androidsdk.ui.adapters

import com.dalvoza.androidsdk.dsmodels.DSRecipient

/**
 * Lists the signers of an envelope; only those mapped to true can sign now and can be picked.
 */
internal class OfflineSigningSignersAdapter(private var signers: LinkedHashMap<DSRecipient, Boolean>) :
    TemplateRecipientListAdapter(signers.keys.toList()) {

    fun setData(signers: LinkedHashMap<DSRecipient, Boolean>) {
        this.signers = signers
        recipientList = signers.keys.toList()
    }

    override fun onBindViewHolder(holder: DSTemplateRecipientListViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val canSign = signers[recipientList[position]] == true
        if (!canSign) {
            holder.recipientItemLayout?.setOnClickListener(null)
        }
        holder.itemView.alpha = if (canSign) 1.0f else 0.5f
    }
}
