package com.dalvoza.esign.model;

/**
 * AccountSharedAccess: eSignature REST API model; the SDK only names it in API signatures.
 */
public class AccountSharedAccess {
}
