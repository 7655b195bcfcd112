package com.dalvoza.esign.model;

/**
 * PermissionProfileInformation: eSignature REST API model; the SDK only names it in API signatures.
 */
public class PermissionProfileInformation {
}
