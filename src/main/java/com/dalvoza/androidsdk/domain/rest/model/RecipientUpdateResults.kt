package com.dalvoza.androidsdk.domain.rest.model

import com.dalvoza.androidsdk.core.util.Generated
import com.dalvoza.androidsdk.domain.dto.BaseEnvelopeDto
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.esign.model.Tabs

/**
 * Result of a recipient update attempt on an envelope
 */
@Generated
class RecipientUpdateResults {
    /**
     * Error for recipient
     */
    var errorDetails: ErrorDetails? = null
        private set

    /**
     * Recipient id that was updated or attempted to update
     */
    var recipientId: String? = null
        private set

    /**
     * Tabs associate with current recipient updated or attempted to update
     */
    var tabs: Tabs? = null
        private set

    fun getErrorFromTabs(): String {
        var errorFromTabs = StringBuilder()
        BaseEnvelopeDto().buildTabsFromApi(tabs, null)?.forEach { tab: DSTab ->
            tab.errorDetails?.let { error ->
                errorFromTabs.append("$error ")
            }
        }
        return errorFromTabs.toString()
    }
}
