package com.dalvoza.androidsdk.dsmodels

import android.text.TextUtils

import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes

import java.util.HashMap

/**
 * This function checks tab list based on criteria and throws exception if doesn't pass the test cases.
 *
 * @param tabs list of [DSTab].
 */
internal object DSEnvelopeValidateTabsTabsValidatorClosure : (List<DSTab>?) -> Unit {
    override operator fun invoke(tabs: List<DSTab>?) {
        // Null and empty both fail, so the recipient being checked must carry at least one tab.
        if (tabs.isNullOrEmpty()) {
            throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "At least one Tab is needed for each non carbon copy recipient.")
        }

        // Used to keep track of duplicate anchor strings if anchor string is present.
        val anchorStringsForanchorType = HashMap<CharSequence, DSTab>()
        // Checks run per tab in order, so the first failing tab decides which exception is thrown.
        for (tab in tabs) {
            // Trimmed before comparing, so "Sign " and "Sign" clash. A null anchor is skipped, but
            // a whitespace-only one throws.
            tab.anchorString?.trim()?.let {
                if (it.isEmpty()) {
                    throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "Anchor String cannot be empty")
                }
                // Anchor strings must be unique across all tabs in this list, whatever their type.
                if (anchorStringsForanchorType.containsKey(it)) {
                    throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "Duplicate Anchor Strings found")
                } else {
                    anchorStringsForanchorType[it] = tab
                }
            }

            if (!tab.type.isSupported()) {
                // Unsupported tab types are rejected.
                throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "Unsupported tabs found on recipient.")
            }
            // An empty email value passes; only a non-empty one is format-checked.
            if (tab.type == DSTabType.EMAIL_ADDRESS &&
                    !TextUtils.isEmpty(tab.value) &&
                    !DSMUtils.isEmailValid(tab.value)) {
                throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "Invalid email address. Sample format account@company.com<")
            }
        }
    }
}
