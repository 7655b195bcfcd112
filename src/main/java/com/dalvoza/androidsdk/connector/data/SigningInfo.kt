/*
 * Carries a nullable envelope ID and signer recipient type, compared by value.
 */
package com.dalvoza.androidsdk.connector.data

data class SigningInfo(val envelopeId: String?, val signerRecipientType: String?)
