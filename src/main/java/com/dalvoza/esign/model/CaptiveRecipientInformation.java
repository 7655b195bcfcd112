package com.dalvoza.esign.model;

/**
 * CaptiveRecipientInformation: eSignature REST API model; the SDK only names it in API signatures.
 */
public class CaptiveRecipientInformation {
}
