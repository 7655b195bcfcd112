package com.dalvoza.androidsdk.dsmodels

/**
 * Patterns use uppercase MM for month and lowercase yy or yyyy for year. DD_MM_YY keeps only two
 * year digits.
 */
enum class DSDateFormat (val dateFormat: String) {
    /**
     * Time format = “MM/dd/yyyy”
     */
    MM_DD_YYYY("MM/dd/yyyy"),

    /**
     * Time format = “dd-MM-yy”
     */
    DD_MM_YY("dd-MM-yy"),

    /**
     * Time format = “dd-MM-yyyy”
     */
    DD_MM_YYYY("dd-MM-yyyy"),

    /**
     * Time format = “MMM-dd-yyyy”
     */
    MMM_DD_YYYY("MMM-dd-yyyy"),

    /**
     * Time format = “yyyy-MM-dd”
     *
     */
    YYYY_MM_DD("yyyy-MM-dd"),

    /**
     * Time format = “MMM dd, yyyy”
     *
     */
    MMM_DD_YYYY_2("MMM dd, yyyy")
}
