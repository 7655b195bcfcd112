package com.dalvoza.esign.model;

/**
 * BrandResourcesList: eSignature REST API model; the SDK only names it in API signatures.
 */
public class BrandResourcesList {
}
