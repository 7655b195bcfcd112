package com.dalvoza.esign.model;

/**
 * NewAccountDefinition: eSignature REST API model; the SDK only names it in API signatures.
 */
public class NewAccountDefinition {
}
