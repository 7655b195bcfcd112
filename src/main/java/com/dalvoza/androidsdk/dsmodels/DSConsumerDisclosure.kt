package com.dalvoza.androidsdk.dsmodels

/**
 * Public parameters for Consumer Disclosure
 * @param enableEsign : Boolean indicating whether to enable Esign in the Consumer Disclosure
 * @param companyName : String value of the company's name
 * @param esignAgreement : String value of the esign agreement
 */

data class DSConsumerDisclosure (var enableEsign: Boolean?, var companyName: String?, var esignAgreement: String?)
