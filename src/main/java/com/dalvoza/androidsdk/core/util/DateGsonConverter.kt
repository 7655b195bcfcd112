/*
 * Converts java.util.Date to and from JSON strings for Gson, using the pattern
 * yyyy-MM-dd'T'HH:mm:ss in UTC. DSMUtils.gson registers it for Date, so every Gson built there
 * calls serialize on write and deserialize on read. Each converter keeps one SimpleDateFormat, set
 * to UTC in init and shared by both directions.
 */
package com.dalvoza.androidsdk.core.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateGsonConverter : JsonSerializer<Date>, JsonDeserializer<Date> {
    private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
    init {
        DATE_FORMAT.timeZone = TimeZone.getTimeZone("UTC")
    }

    override fun serialize(
        date: Date?,
        type: Type?,
        jsonSerializationContext: JsonSerializationContext?
    ): JsonElement {
        // A literal Z follows the seconds. Parsing does not require it, because parse reads from
        // the start of the text and ignores trailing characters.
        return JsonPrimitive(DATE_FORMAT.format(date ?: "") + "Z")
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        jsonDeserializationContext: JsonDeserializationContext?
    ): Date? {
        try {
            // A missing element becomes an empty string, which fails to parse. Every failure is
            // rethrown as JsonParseException, so Gson reports it as malformed JSON.
            return DATE_FORMAT.parse(json?.asString.orEmpty())
        } catch (exception: Exception) {
            throw JsonParseException(exception)
        }
    }
}
