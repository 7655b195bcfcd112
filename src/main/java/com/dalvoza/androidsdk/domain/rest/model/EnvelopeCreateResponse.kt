package com.dalvoza.androidsdk.domain.rest.model

/**
 * Simple object class for envelope creation. Contains envelope ID, status, status date time and URI
 */
class EnvelopeCreateResponse {
    /**
     * The setters are private, so values arrive only through deserialization.
     */
    var envelopeId: String? = null
        private set
    var uri: String? = null
        private set
    var statusDateTime: String? = null
        private set
    var status: String? = null
        private set
}
