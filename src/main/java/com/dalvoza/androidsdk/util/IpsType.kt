/*
 * Pairs each IpsType constant with its lowercase string form and looks a constant up by that
 * string.
 */
package com.dalvoza.androidsdk.util

enum class IpsType(val ipsType: String) {
    IN_PERSON_SIGNER("inpersonsigner"),
    NOTARY("notary");

    companion object {
        val values: Array<IpsType> = values()

        /**
         * Returns null for a null or unmatched value; "Notary" gives null because the comparison
         * is exact.
         */
        fun getIpsType(value: String?): IpsType? {
            val values = ArrayList<IpsType?>()
            for (element in this.values) {
                if (element.ipsType == value) values.add(element)
            }
            return if (!values.isNullOrEmpty()) {
                values.first()
            } else null
        }
    }
}
