/*
 * Pins DSMDateUtils' date handling: parsing REST timestamps, printing them in UTC, and joining an
 * account's date and time formats into one pattern.
 */
package com.dalvoza.androidsdk.core.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DSMDateUtilsTest {

    @Test
    fun restDatesAreReadAndWrittenInUtc() {
        // The fraction is accepted but ignored: the result equals the whole-second value
        // 1_700_000_000_000, and text that is not a date gives null.
        val date = DSMDateUtils.getDate("2023-11-14T22:13:20.0470000Z")
        assertEquals(Date(1_700_000_000_000L), date)
        assertEquals("2023-11-14T22:13:20Z", DSMDateUtils.formatInUTC(date!!))
        assertNull(DSMDateUtils.getDate("not a date"))
        assertNull(DSMDateUtils.getDate(null))
    }

    @Test
    fun theAccountsSignDateAndTimeFormatsMakeOneFormat() {
        // A "true" flag turns the time into the 12-hour "h:mm a"; "none" as the time format leaves
        // only the date pattern.
        assertEquals("MM/dd/yyyy h:mm a", DSMDateUtils.getAccountDateFormat("MM/dd/yyyy", "h:mm", "true"))
        assertEquals("dd-MM-yy HH:mm", DSMDateUtils.getAccountDateFormat("dd-MM-yy", "HH:mm", "false"))
        assertEquals("yyyy-MM-dd", DSMDateUtils.getAccountDateFormat("yyyy-MM-dd", "none", "true"))
        assertFalse(DSMDateUtils.isValidDateFormat("MM/dd/yy hh"))
    }
}
