/*
 * Holds fixed default heights and widths for signature, initials, check box, date-signed and text
 * tabs, paired per tab kind, plus an integer COLORANT value.
 */
package com.dalvoza.androidsdk.util

object AnnotationConstants {
    const val COLORANT = 3
    /**
     * Each tab kind has a Float height and width pair; the date-signed tab is the widest, at 260.
     */
    const val DEFAULT_SIGN_TAB_HEIGHT = 35f
    const val DEFAULT_SIGN_TAB_WIDTH = 52f
    const val DEFAULT_INITIALS_TAB_HEIGHT = 38f
    const val DEFAULT_INITIALS_TAB_WIDTH = 35f
    const val DEFAULT_CHECK_BOX_TAB_HEIGHT = 25f
    const val DEFAULT_CHECK_BOX_TAB_WIDTH = 25f
    const val DEFAULT_DATE_SIGNED_TAB_HEIGHT = 25f
    const val DEFAULT_DATE_SIGNED_TAB_WIDTH = 260f
    const val DEFAULT_TEXT_TAB_HEIGHT = 19f
    const val DEFAULT_TEXT_TAB_WIDTH = 84f
}
