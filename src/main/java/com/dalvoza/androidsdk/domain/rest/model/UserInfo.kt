/*
 * Immutable user profile holding non-null identity, name and email strings plus a list of
 * accounts.
 */
package com.dalvoza.androidsdk.domain.rest.model

data class UserInfo(
     val sub: String,
     val name: String,
     val given_name: String,
     val family_name: String,
     val created: String,
     val email: String,
     val accounts: List<Account>
)
