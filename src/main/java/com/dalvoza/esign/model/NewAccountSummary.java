package com.dalvoza.esign.model;

/**
 * NewAccountSummary: eSignature REST API model; the SDK only names it in API signatures.
 */
public class NewAccountSummary {
}
