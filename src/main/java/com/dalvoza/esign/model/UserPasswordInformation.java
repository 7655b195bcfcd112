package com.dalvoza.esign.model;

/**
 * UserPasswordInformation: eSignature REST API model; the SDK only names it in API signatures.
 */
public class UserPasswordInformation {
}
