package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * UserSignaturesInformation: eSignature REST API model (the members that the SDK uses).
 */
public class UserSignaturesInformation {
  @SerializedName("userSignatures")
  private java.util.List<UserSignature> userSignatures;

  public java.util.List<UserSignature> getUserSignatures() { return userSignatures; }
}
