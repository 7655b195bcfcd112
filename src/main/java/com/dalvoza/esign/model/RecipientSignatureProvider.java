package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * RecipientSignatureProvider: eSignature REST API model (the members that the SDK uses).
 */
public class RecipientSignatureProvider {
  @SerializedName("signatureProviderName")
  private String signatureProviderName;

  public String getSignatureProviderName() { return signatureProviderName; }
}
