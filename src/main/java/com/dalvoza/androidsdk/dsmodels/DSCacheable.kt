package com.dalvoza.androidsdk.dsmodels

/**
 * This contains the cacheable and errorDetails parameters.
 * If it is not cacheable, errorDetails specifies the corresponding error details
 */
class DSCacheable {

    companion object {
        const val ERROR_CACHEABLE_ERRORDETAILS_NULL = "Error Details not provided"
    }

    var isCacheable = true
    /**
     * Starts null, matching the cacheable default above.
     */
    var errorDetails: String? = null

    /**
     * @param isCacheable denotes if it is cacheable or not
     * @param errorDetails Error definition describing why it is not cacheable
     */
    fun setCacheable(isCacheable: Boolean, errorDetails: String?) {
        this.isCacheable = isCacheable;
        // After this call errorDetails is null only when cacheable; details passed alongside
        // isCacheable true are dropped.
        if (isCacheable) {
            this.errorDetails = null
        } else if (errorDetails == null) {
            this.errorDetails = ERROR_CACHEABLE_ERRORDETAILS_NULL
        } else {
            this.errorDetails = errorDetails
        }
    }
}
