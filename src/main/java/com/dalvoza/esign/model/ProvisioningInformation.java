package com.dalvoza.esign.model;

/**
 * ProvisioningInformation: eSignature REST API model; the SDK only names it in API signatures.
 */
public class ProvisioningInformation {
}
