package com.dalvoza.esign.model;

/**
 * PaymentDetails: eSignature REST API model; the SDK only names it in API signatures.
 */
public class PaymentDetails {
}
