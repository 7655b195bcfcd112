package com.dalvoza.esign.model;

/**
 * RecipientNamesResponse: eSignature REST API model; the SDK only names it in API signatures.
 */
public class RecipientNamesResponse {
}
