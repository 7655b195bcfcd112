/*
 * Gson fills one signature entry from JSON, taking each field from the key named in its
 * annotation, and only getters read it; every value, isDefault too, stays a String, and a key
 * absent from the JSON leaves its field null.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * UserSignature: eSignature REST API model (the members that the SDK uses).
 */
public class UserSignature {
  @SerializedName("isDefault")
  private String isDefault;
  @SerializedName("signatureId")
  private String signatureId;
  @SerializedName("signature150ImageId")
  private String signature150ImageId;
  @SerializedName("initials150ImageId")
  private String initials150ImageId;

  public String getIsDefault() { return isDefault; }
  public String getSignatureId() { return signatureId; }
  public String getSignature150ImageId() { return signature150ImageId; }
  public String getInitials150ImageId() { return initials150ImageId; }
}
