package com.dalvoza.androidsdk.dsmodels

/**
 * DSAccount class constructor
 * @param name account name
 * @param accountId account id
 * @param isDefault true/false based on the account being default
 */

data class DSAccount(val name: String, val accountId: String, val isDefault: Boolean)
