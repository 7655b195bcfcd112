package com.dalvoza.androidsdk.dsmodels

/**
 *  This enumeration should never be referenced directly by integrators.
 *
 *  Indicates the position to insert/replace the pages.
 **/

internal enum class DSDocumentInsertAtPosition {
    /**
     * Only the two ends are offered; there is no position in the middle.
     */
    BEGINNING, END
}
