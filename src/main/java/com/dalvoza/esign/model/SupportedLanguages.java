package com.dalvoza.esign.model;

/**
 * SupportedLanguages: eSignature REST API model; the SDK only names it in API signatures.
 */
public class SupportedLanguages {
}
