package com.dalvoza.esign.model;

/**
 * AccountInformation: eSignature REST API model; the SDK only names it in API signatures.
 */
public class AccountInformation {
}
