/*
 * Pairs each recipient status with a lowercase string, and finds the status that matches a given
 * string.
 */
package com.dalvoza.androidsdk.util

enum class RecipientStatus(val recipientStatus: String) {
    SENT("sent"),
    DELIVERED("delivered"),
    SIGNED("signed"),
    DECLINED("declined"),
    COMPLETED("completed"),
    CREATED("created"),
    FAXPENDING("faxpending"),
    AUTORESPONDED("autoresponded");

    companion object {
        val values = values()

        /**
         * A null value, an unmatched string or a match differing only in case returns null.
         */
        fun getRecipientStatus(value: String?) = values.filter {
            it.recipientStatus == value
        }.firstOrNull()
    }
}
