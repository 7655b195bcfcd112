package com.dalvoza.esign.model;

/**
 * BrandsResponse: eSignature REST API model; the SDK only names it in API signatures.
 */
public class BrandsResponse {
}
