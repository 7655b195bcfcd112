package com.dalvoza.esign.model;

/**
 * Watermark: eSignature REST API model; the SDK only names it in API signatures.
 */
public class Watermark {
}
