package com.dalvoza.esign.model;

/**
 * BrandsRequest: eSignature REST API model; the SDK only names it in API signatures.
 */
public class BrandsRequest {
}
