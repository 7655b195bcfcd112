package com.dalvoza.androidsdk.domain.models

class TemplateCacheStatus {


    /**
     * Status of the cached template
     */
    var isCached: Boolean = true

    /**
     * Status details of the cached template
     */
    var errorDetails: String? = null

    /**
     * Sets the cache status.
     *
     * If the template is not cached, the error description will be set to "Error Details
     * not provided" unless the errorDetails is not null.
     * @param isCached The cache status.
     * @param errorDetails The error details.
     */
    fun setCacheStatus(isCached: Boolean, errorDetails: String?) {
        this.isCached = isCached
        if (isCached) {
            this.errorDetails = null
        } else {
            if (errorDetails == null) {
                this.errorDetails = ERROR_CACHED_ERRORDETAILS_NULL
            } else {
                this.errorDetails = errorDetails
            }
        }
    }

    companion object {
        const val ERROR_CACHED_ERRORDETAILS_NULL = "Error Details not provided"
    }
}
