package com.dalvoza.esign.model;

/**
 * TabAccountSettings: eSignature REST API model; the SDK only names it in API signatures.
 */
public class TabAccountSettings {
}
