package com.dalvoza.esign.model;

/**
 * UserSocialIdResult: eSignature REST API model; the SDK only names it in API signatures.
 */
public class UserSocialIdResult {
}
