package com.dalvoza.androidsdk.core.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates as the REST API writes them ("yyyy-MM-dd'T'HH:mm:ss", UTC, with a fraction and a "Z" that are not needed)
 * and the sign date formats of the account.
 */
class DSMDateUtils {

    companion object {
        private val TAG = DSMDateUtils::class.java.simpleName
        private const val API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
        private const val NO_TIME_FORMAT = "none"

        /**
         * Parses a date of the REST API; null when it is missing or not a date.
         */
        fun getDate(date: String?): Date? {
            if (date.isNullOrBlank()) return null
            return try {
                utcFormat().parse(date)
            } catch (e: ParseException) {
                DSMLog.e(TAG, "Unable to parse date $date", e)
                null
            }
        }

        fun getTodaysDate(): Date = Date()

        /**
         * Formats a date for the REST API, in UTC.
         */
        fun formatInUTC(date: Date): String = utcFormat().format(date) + "Z"

        /**
         * Formats a date in the device's time zone.
         */
        fun format(date: Date): String = SimpleDateFormat(API_DATE_FORMAT, Locale.US).format(date)

        /**
         * A sign date format is valid when it is one of [DSMDateFormat].
         */
        fun isValidDateFormat(dateFormat: String): Boolean =
            DSMDateFormat.values().any { it.dateFormat == dateFormat }

        /**
         * Joins the account's sign date and time formats into one date format, e.g. "MM/dd/yyyy h:mm a".
         */
        fun getAccountDateFormat(signDateFormat: String, signTimeFormat: String?, signTimeShowAmPm: String?): String {
            if (signTimeFormat.isNullOrBlank() || signTimeFormat.equals(NO_TIME_FORMAT, ignoreCase = true)) {
                return signDateFormat
            }
            val amPm = if (signTimeShowAmPm?.toBoolean() == true) " a" else ""
            return "$signDateFormat $signTimeFormat$amPm"
        }

        private fun utcFormat() = SimpleDateFormat(API_DATE_FORMAT, Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
}
