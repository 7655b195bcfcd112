package com.dalvoza.esign.model;

/**
 * AccountSignatureProviders: eSignature REST API model; the SDK only names it in API signatures.
 */
public class AccountSignatureProviders {
}
