package com.dalvoza.esign.model;

/**
 * Brand: eSignature REST API model; the SDK only names it in API signatures.
 */
public class Brand {
}
