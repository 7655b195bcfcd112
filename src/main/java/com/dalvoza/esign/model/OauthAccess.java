package com.dalvoza.esign.model;

/**
 * OauthAccess: eSignature REST API model; the SDK only names it in API signatures.
 */
public class OauthAccess {
}
