package com.dalvoza.esign.model;

/**
 * View: eSignature REST API model; the SDK only names it in API signatures.
 */
public class View {
}
