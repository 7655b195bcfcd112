/*
 * Shows a template's recipients in a RecyclerView, one row per entry of recipientList, and reports
 * row taps. onCreateViewHolder inflates a holder and hands it the adapter's single clickSubject.
 * onBindViewHolder passes the recipient at that position to bind, which fills the row's text views
 * and makes a tap on the row push that recipient into the subject. Callers get the stream from
 * getClickEvent and must subscribe before the taps they want to see, since a PublishSubject does
 * not replay earlier items.
 */
package com.dalvoza.androidsdk.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalvoza.androidsdk.dsmodels.DSRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.ui.R

import io.reactivex.subjects.PublishSubject

internal open class TemplateRecipientListAdapter(protected var recipientList: List<DSRecipient>) :
    RecyclerView.Adapter<TemplateRecipientListAdapter.DSTemplateRecipientListViewHolder>() {
    /**
     * This is reassigned on every onCreateViewHolder, so it refers only to the most recently
     * created holder; because it is lateinit, reading it before the first holder exists throws.
     */
    internal lateinit var templateRecipientListViewHolder: DSTemplateRecipientListViewHolder
    /**
     * One subject is shared by every holder this adapter creates, so taps from all rows arrive on
     * a single stream.
     */
    internal val clickSubject: PublishSubject<DSRecipient> = PublishSubject.create<DSRecipient>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DSTemplateRecipientListViewHolder {
        templateRecipientListViewHolder = DSTemplateRecipientListViewHolder(
            LayoutInflater.from(parent.context),
            parent,
            clickSubject
        )
        return templateRecipientListViewHolder
    }
    override fun getItemCount(): Int {
        return recipientList.size
    }
    override fun onBindViewHolder(holder: DSTemplateRecipientListViewHolder, position: Int) {
        holder.bind(recipientList[position])
    }
    fun getClickEvent() : PublishSubject<DSRecipient> {
        return clickSubject
    }

    /**
     * ViewHolder class for TemplateRecipientListAdapter to display the
     * list of recipients for the template
     */
    internal open class DSTemplateRecipientListViewHolder(
        inflater: LayoutInflater,
        private val parent: ViewGroup,
        private val clickSubject: PublishSubject<DSRecipient>
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.ds_use_template_recipient_item, parent, false)) {

        internal var recipientItemLayout: LinearLayout? = null
        internal var routingOrderTextView: TextView? = null
        internal var recipientNameTextView: TextView? = null
        internal var recipientEmailTextView: TextView? = null
        internal var recipientSignerTypeTextView: TextView? = null

        init {
            this.recipientItemLayout = itemView?.findViewById(R.id.ds_template_recipient_item_layout)
            this.routingOrderTextView = itemView?.findViewById(R.id.ds_template_recipient_routing_order_text_view)
            this.recipientNameTextView = itemView?.findViewById(R.id.ds_template_recipient_name_text_view)
            this.recipientEmailTextView = itemView?.findViewById(R.id.ds_template_recipient_email_text_view)
            this.recipientSignerTypeTextView = itemView?.findViewById(R.id.ds_template_recipient_signer_type_text_view)
        }
        open fun bind(recipient: DSRecipient) {
            // A null routingOrder sets the text to null, so the view shows nothing rather than a
            // placeholder.
            routingOrderTextView?.text = recipient.routingOrder?.toString()
            // Signers and carbon copies show an email; every other type shows host information and
            // a different default label.
            if(recipient.type == DSRecipientType.SIGNER || recipient.type == DSRecipientType.CARBON_COPY) {
                recipientNameTextView?.text = if (recipient.signerName.isNullOrEmpty()) parent.context.getString(R.string.ds_use_template_name) else recipient.signerName
                // Only null falls back to the default label here, so an empty roleName stays
                // empty, unlike the name and email lines, which also treat "" as missing.
                recipientSignerTypeTextView?.text = recipient.roleName ?: parent.context.getString(R.string.ds_use_template_rs)
                recipientEmailTextView?.text = if (recipient.email.isNullOrEmpty()) parent.context.getString(R.string.ds_use_template_email) else recipient.email
            } else {
                recipientNameTextView?.text = if (recipient.signerName.isNullOrEmpty()) parent.context.getString(R.string.ds_use_template_name) else recipient.signerName
                recipientSignerTypeTextView?.text = recipient.roleName ?: parent.context.getString(R.string.ds_use_template_ips)
                // When hostName is set, it becomes the format argument of the hosted-by-name
                // string; when it is null or empty, the plain hosted-by text is shown.
                recipientEmailTextView?.text = if (recipient.hostName.isNullOrEmpty()) parent.context.getString(R.string.ds_use_template_hosted_by) else parent.context.getString(R.string.ds_use_template_hosted_by_name, recipient.hostName)
            }
            // The listener is set on each bind, so a recycled row replaces its old listener and
            // emits the recipient it now shows, not the one it first displayed.
            recipientItemLayout?.setOnClickListener {
                clickSubject.onNext(recipient)
            }
        }
    }
}
