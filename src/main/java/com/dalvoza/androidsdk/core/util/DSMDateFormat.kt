/*
 * Lists fixed date pattern strings, read through dateFormat; MM_DD_YYYY is the fallback for the
 * stored sign date format.
 */
package com.dalvoza.androidsdk.core.util

enum class DSMDateFormat(val dateFormat: String) {

    /*
        MM - Month
        dd - day
        yyyy - year
    */
    MM_DD_YYYY("MM/dd/yyyy"),
    DD_MM_YY("dd-MM-yy"),
    DD_MM_YYYY("dd-MM-yyyy"),
    MMM_DD_YYYY("MMM-dd-yyyy"),
    YYYY_MM_DD("yyyy-MM-dd"),
    MMM_DD_YYYY_2("MMM dd, yyyy")
}
