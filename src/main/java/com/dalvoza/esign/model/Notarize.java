package com.dalvoza.esign.model;

/**
 * Notarize: eSignature REST API model; the SDK only names it in API signatures.
 */
public class Notarize {
}
