/*
 * Carries one account entry that Gson fills by writing the private fields directly under each
 * @SerializedName key; there are no setters, so Java callers can only read an instance.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * LoginAccount: eSignature REST API model (the members that the SDK uses).
 */
public class LoginAccount {
  @SerializedName("accountId")
  private String accountId;
  @SerializedName("baseUrl")
  private String baseUrl;
  @SerializedName("email")
  private String email;
  /**
   * isDefault is kept as a String, not a boolean, so callers compare its text themselves; it is
   * null when the JSON lacked the key.
   */
  @SerializedName("isDefault")
  private String isDefault;
  @SerializedName("name")
  private String name;
  @SerializedName("userId")
  private String userId;
  @SerializedName("userName")
  private String userName;

  public String getAccountId() { return accountId; }
  public String getBaseUrl() { return baseUrl; }
  public String getEmail() { return email; }
  public String getIsDefault() { return isDefault; }
  public String getName() { return name; }
  public String getUserId() { return userId; }
  public String getUserName() { return userName; }
}
