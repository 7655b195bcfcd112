package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * LoginInformation: eSignature REST API model (the members that the SDK uses).
 */
public class LoginInformation {
  @SerializedName("apiPassword")
  private String apiPassword;
  @SerializedName("loginAccounts")
  private java.util.List<LoginAccount> loginAccounts;

  public String getApiPassword() { return apiPassword; }
  public java.util.List<LoginAccount> getLoginAccounts() { return loginAccounts; }
}
