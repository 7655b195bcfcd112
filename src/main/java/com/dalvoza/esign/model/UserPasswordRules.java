package com.dalvoza.esign.model;

/**
 * UserPasswordRules: eSignature REST API model; the SDK only names it in API signatures.
 */
public class UserPasswordRules {
}
