package com.dalvoza.esign.model;

/**
 * CustomField: eSignature REST API model; the SDK only names it in API signatures.
 */
public class CustomField {
}
