package com.dalvoza.androidsdk.domain.rest.model

import com.dalvoza.androidsdk.core.util.Generated

/**
 * Return class from envelope that was attempted to recipient updated
 */
@Generated
class EnvelopeRecipientUpdateResponse {
    /**
     * Results for each recipient that was updated or attempted to update
     */
    var recipientUpdateResults: Array<RecipientUpdateResults>? = null
}
