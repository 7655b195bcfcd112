/*
 * Registers DateGsonConverter with Gson, round-trips one Date through its UTC text, and expects a
 * date in another layout to raise JsonParseException.
 */
package com.dalvoza.androidsdk.core.util

import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DateGsonConverterTest {

    // the Gson that DSMUtils builds for the REST models
    private val gson = GsonBuilder().registerTypeAdapter(Date::class.java, DateGsonConverter()).create()

    @Test
    fun datesTravelInUtcAndBack() {
        val date = Date(1_700_000_000_000L)
        val json = gson.toJson(date)
        // The milliseconds are zero here, so the seconds-only text still parses back to an equal
        // Date.
        assertEquals("\"2023-11-14T22:13:20Z\"", json)
        assertEquals(date, gson.fromJson(json, Date::class.java))
    }

    @Test(expected = JsonParseException::class)
    fun malformedDateIsRejected() {
        gson.fromJson("\"14/11/2023\"", Date::class.java)
    }
}
