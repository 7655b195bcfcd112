package com.dalvoza.esign.model;

/**
 * BrandResources: eSignature REST API model; the SDK only names it in API signatures.
 */
public class BrandResources {
}
