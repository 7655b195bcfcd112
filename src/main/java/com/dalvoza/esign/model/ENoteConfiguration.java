package com.dalvoza.esign.model;

/**
 * ENoteConfiguration: eSignature REST API model; the SDK only names it in API signatures.
 */
public class ENoteConfiguration {
}
