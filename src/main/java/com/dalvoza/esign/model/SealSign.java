/*
 * Holds one recipient entry as Strings plus a nested RecipientEmailNotification. Gson fills the
 * fields directly by each @SerializedName key. The class has no setters, so Java code only reads
 * what deserialisation put there.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * SealSign: eSignature REST API model (the members that the SDK uses).
 */
public class SealSign {
  @SerializedName("recipientId")
  private String recipientId;
  @SerializedName("name")
  private String name;
  @SerializedName("roleName")
  private String roleName;
  @SerializedName("routingOrder")
  private String routingOrder;
  @SerializedName("status")
  private String status;
  /**
   * This nested object is built by Gson from the "emailNotification" JSON object and is null when
   * that key is absent.
   */
  @SerializedName("emailNotification")
  private RecipientEmailNotification emailNotification;
  @SerializedName("signedDateTime")
  private String signedDateTime;
  @SerializedName("clientUserId")
  private String clientUserId;
  @SerializedName("deliveryMethod")
  private String deliveryMethod;
  /**
   * recipientIdGuid and recipientId are independent fields; nothing here links or checks one
   * against the other.
   */
  @SerializedName("recipientIdGuid")
  private String recipientIdGuid;
  @SerializedName("note")
  private String note;
  @SerializedName("userId")
  private String userId;

  public String getRecipientId() { return recipientId; }
  public String getName() { return name; }
  public String getRoleName() { return roleName; }
  public String getRoutingOrder() { return routingOrder; }
  public String getStatus() { return status; }
  public RecipientEmailNotification getEmailNotification() { return emailNotification; }
  public String getSignedDateTime() { return signedDateTime; }
  public String getClientUserId() { return clientUserId; }
  public String getDeliveryMethod() { return deliveryMethod; }
  public String getRecipientIdGuid() { return recipientIdGuid; }
  public String getNote() { return note; }
  public String getUserId() { return userId; }
}
