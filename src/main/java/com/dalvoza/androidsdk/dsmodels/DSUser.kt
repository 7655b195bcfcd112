/*
 * Holds a user's identity and accounts; name and accountId can be reassigned after creation.
 */
package com.dalvoza.androidsdk.dsmodels

data class DSUser(
    val userId: String,
    var name: String,
    val email: String,
    var accountId: String,
    val accounts: List<DSAccount>
)
