package com.dalvoza.esign.model;

/**
 * BillingChargeResponse: eSignature REST API model; the SDK only names it in API signatures.
 */
public class BillingChargeResponse {
}
