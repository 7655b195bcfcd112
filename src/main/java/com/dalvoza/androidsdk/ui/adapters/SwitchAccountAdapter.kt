/*
 * RecyclerView adapter that lists the user's accounts as single-choice rows, with the check on the
 * account whose ID equals selectedAccountId. A click on any other row is pushed through the
 * clickEvent subject for the screen to handle. A click on the selected row emits nothing. The list
 * is read once from the UserInfo at construction.
 */
package com.dalvoza.androidsdk.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView

import androidx.recyclerview.widget.RecyclerView

import com.dalvoza.androidsdk.domain.rest.model.Account
import com.dalvoza.androidsdk.domain.rest.model.UserInfo

import io.reactivex.subjects.PublishSubject

/**
 * Lists the accounts of the logged in user, the selected one checked; a click on another account emits it.
 */
internal class SwitchAccountAdapter(userInfo: UserInfo, private val selectedAccountId: String) :
    RecyclerView.Adapter<SwitchAccountAdapter.AccountViewHolder>() {

    private val accounts: List<Account> = userInfo.accounts
    /**
     * A PublishSubject emits only to observers subscribed at the time of the click, so clicks
     * before a subscription are lost.
     */
    val clickEvent: PublishSubject<Account> = PublishSubject.create<Account>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        return AccountViewHolder(LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView)
    }

    override fun getItemCount(): Int {
        return accounts.size
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val account = accounts[position]
        holder.accountView.text = account.account_name
        // The check comes from comparing IDs, not from the row's own state, so recycled views
        // always show the right mark.
        holder.accountView.isChecked = account.account_id == selectedAccountId
        // Set again on each bind, so a recycled holder's listener always refers to the account now
        // shown in it.
        holder.accountView.setOnClickListener {
            if (account.account_id != selectedAccountId) {
                clickEvent.onNext(account)
            }
        }
    }

    internal class AccountViewHolder(val accountView: CheckedTextView) : RecyclerView.ViewHolder(accountView)
}
