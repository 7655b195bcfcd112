package com.dalvoza.esign.model;

/**
 * PaymentGatewayAccountsInfo: eSignature REST API model; the SDK only names it in API signatures.
 */
public class PaymentGatewayAccountsInfo {
}
