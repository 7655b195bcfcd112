package com.dalvoza.esign.model;

/**
 * SocialAccountInformation: eSignature REST API model; the SDK only names it in API signatures.
 */
public class SocialAccountInformation {
}
