package com.dalvoza.esign.model;

/**
 * AccountPasswordRules: eSignature REST API model; the SDK only names it in API signatures.
 */
public class AccountPasswordRules {
}
