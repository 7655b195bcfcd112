package com.dalvoza.androidsdk.domain.listeners

import com.dalvoza.androidsdk.dsmodels.DSConsumerDisclosure
import com.dalvoza.androidsdk.exceptions.DSConsumerDisclosureException

/**
 * Status of the get consumer disclosure event.
 */
internal interface GetConsumerDisclosureListener {

    /**
     * Provides the callback in case of successfully getting the consumer disclosure
     */
    fun onComplete(consentInformation: DSConsumerDisclosure)

    /**
     * Provides the callback in case of error
     */
    fun onError(dSConsumerDisclosureException: DSConsumerDisclosureException)
}
