/*
 * Maps envelope status strings to enum constants, and its lookup falls back to a default instead
 * of failing on unknown input.
 */
package com.dalvoza.androidsdk.util

enum class EnvelopeStatus(val status: String) {
    CREATED("created"),
    SENT("sent"),
    DELIVERED("delivered"),
    SIGNED("signed"),
    COMPLETED("completed"),
    DECLINED("declined"),
    VOIDED("voided"),
    DELETED("deleted"),
    CORRECT("correct"),
    AUTHORITATIVECOPY("authoritativecopy"),
    AUTHFAILED("authfailed");

    companion object {
        val values: Array<EnvelopeStatus> = values()

        /**
         * Matching is exact and case-sensitive, so "Sent" or an empty string returns CREATED,
         * while "sent" returns SENT.
         */
        fun getStatus(status: String): EnvelopeStatus {
            val values = ArrayList<EnvelopeStatus>()
            for (element in enumValues<EnvelopeStatus>()) {
                if (status == element.status) values.add(element)
            }
            return if (!values.isNullOrEmpty()) {
                values.first()
            } else CREATED
        }
    }
}
