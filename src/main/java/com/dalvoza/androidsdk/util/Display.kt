package com.dalvoza.androidsdk.util

import com.dalvoza.androidsdk.core.util.Generated

@Generated
enum class Display(val display: String) {
    INLINE("inline"),
    MODAL("modal");

    @Generated
    companion object {
        val values: Array<Display> = values()

        fun getDisplay(value: String?): Display? {
            val values = ArrayList<Display?>()
            for (element in enumValues<Display>()) {
                if (element.display == value) values.add(element)
            }
            return if (!values.isNullOrEmpty()) {
                values.first()
            } else null
        }
    }
}
