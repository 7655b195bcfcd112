/*
 * Collects the String fields that describe one recipient view, which callers fill through setters
 * before Gson writes them as JSON under each @SerializedName key. Every field starts as null and
 * stays null unless set.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * RecipientViewRequest: eSignature REST API model (the members that the SDK uses).
 */
public class RecipientViewRequest {
  @SerializedName("recipientId")
  private String recipientId;
  @SerializedName("authenticationMethod")
  private String authenticationMethod;
  @SerializedName("userId")
  private String userId;
  @SerializedName("userName")
  private String userName;
  @SerializedName("email")
  private String email;
  @SerializedName("clientUserId")
  private String clientUserId;
  /**
   * returnUrl is kept as a raw String; it is neither parsed nor validated as a URL here.
   */
  @SerializedName("returnUrl")
  private String returnUrl;

  // Kotlin callers set these as properties, which needs the getters too
  public String getRecipientId() { return recipientId; }
  public String getAuthenticationMethod() { return authenticationMethod; }
  public String getUserId() { return userId; }
  public String getUserName() { return userName; }
  public String getEmail() { return email; }
  public String getClientUserId() { return clientUserId; }
  public String getReturnUrl() { return returnUrl; }
  /**
   * Each setter simply overwrites its field, so calling one again replaces the earlier value, and
   * passing null clears it.
   */
  public void setRecipientId(String recipientId) { this.recipientId = recipientId; }
  public void setAuthenticationMethod(String authenticationMethod) { this.authenticationMethod = authenticationMethod; }
  public void setUserId(String userId) { this.userId = userId; }
  public void setUserName(String userName) { this.userName = userName; }
  public void setEmail(String email) { this.email = email; }
  public void setClientUserId(String clientUserId) { this.clientUserId = clientUserId; }
  public void setReturnUrl(String returnUrl) { this.returnUrl = returnUrl; }
}
