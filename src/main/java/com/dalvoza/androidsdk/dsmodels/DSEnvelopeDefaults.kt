/*
 * Turns a JSON string into send-flow defaults using the shared Gson instance from DSMUtils, and
 * every field is nullable.
 */
package com.dalvoza.androidsdk.dsmodels

import com.dalvoza.androidsdk.core.util.DSMUtils
import com.google.gson.JsonSyntaxException

/**
 *
 * Needed defaults in send flow.
 */
data class DSEnvelopeDefaults(
    val recipientDefaults: List<DSRecipientDefault>? = null,
    val emailSubject: String? = null,
    val emailBlurb: String? = null,
    val envelopeTitle: String? = null,
    val tabValueDefaults: Map<String, Any>? = null,
    val customFields: DSCustomFields? = null
) {

    companion object {
        /**
         * Lets Java callers write DSEnvelopeDefaults.fromJSON(...) without going through
         * Companion.
         */
        @JvmStatic
        fun fromJSON(json: String): DSEnvelopeDefaults? {
            return try {
                DSMUtils.gson.fromJson(json, DSEnvelopeDefaults::class.java)
            } catch (e: JsonSyntaxException) {
                // Only JsonSyntaxException becomes null here; any other exception propagates to
                // the caller.
                null
            }
        }
    }
}
