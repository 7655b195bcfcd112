package com.dalvoza.esign.model;

/**
 * PermissionProfile: eSignature REST API model; the SDK only names it in API signatures.
 */
public class PermissionProfile {
}
