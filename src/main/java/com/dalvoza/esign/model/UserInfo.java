package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * UserInfo: eSignature REST API model (the members that the SDK uses).
 */
public class UserInfo {
  @SerializedName("userName")
  private String userName;
  @SerializedName("email")
  private String email;
  @SerializedName("userId")
  private String userId;

  public String getUserName() { return userName; }
  public String getEmail() { return email; }
  public String getUserId() { return userId; }
}
