/*
 * Describes an in-person signer recipient, both as parsed from the REST API and as built or
 * changed in code, since many of its fields have setters. It holds separate name and email fields
 * for the host and for the signer, and links the recipient to its tabs, email notification,
 * signature providers and offline attributes through nested models. All scalar values, counts and
 * flags included, are strings, and any key missing from the JSON leaves null.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * InPersonSigner: eSignature REST API model (the members that the SDK uses).
 */
public class InPersonSigner {
  /**
   * recipientId can be reassigned, while recipientIdGuid has no setter and comes only from
   * parsing, so the two can drift apart if only one is changed.
   */
  @SerializedName("recipientId")
  private String recipientId;
  @SerializedName("roleName")
  private String roleName;
  /**
   * Routing order is text, so ordering signers by it needs parsing; as strings "10" sorts before
   * "2".
   */
  @SerializedName("routingOrder")
  private String routingOrder;
  @SerializedName("status")
  private String status;
  /**
   * Tabs are replaced whole through the setter; the object passed in is stored, not copied.
   */
  @SerializedName("tabs")
  private Tabs tabs;
  @SerializedName("emailNotification")
  private RecipientEmailNotification emailNotification;
  /**
   * A raw date-time string that callers can also set directly; it is not checked or parsed.
   */
  @SerializedName("signedDateTime")
  private String signedDateTime;
  @SerializedName("clientUserId")
  private String clientUserId;
  @SerializedName("deliveryMethod")
  private String deliveryMethod;
  @SerializedName("recipientIdGuid")
  private String recipientIdGuid;
  @SerializedName("signingGroupId")
  private String signingGroupId;
  @SerializedName("signingGroupName")
  private String signingGroupName;
  /**
   * Read-only after parsing; null rather than empty when the key is missing.
   */
  @SerializedName("recipientSignatureProviders")
  private java.util.List<RecipientSignatureProvider> recipientSignatureProviders;
  @SerializedName("note")
  private String note;
  @SerializedName("userId")
  private String userId;
  /**
   * canSignOffline and signInEachLocation have no setters and keep the text received.
   */
  @SerializedName("canSignOffline")
  private String canSignOffline;
  @SerializedName("signInEachLocation")
  private String signInEachLocation;
  /**
   * Nested model that can be replaced through its setter; null until parsed or set.
   */
  @SerializedName("offlineAttributes")
  private OfflineAttributes offlineAttributes;
  @SerializedName("excludedDocuments")
  private java.util.List<String> excludedDocuments;
  /**
   * A count kept as text; parse it before comparing or adding.
   */
  @SerializedName("totalTabCount")
  private String totalTabCount;
  /**
   * Host fields and signer fields are set separately, so changing one pair leaves the other as it
   * was.
   */
  @SerializedName("hostName")
  private String hostName;
  @SerializedName("hostEmail")
  private String hostEmail;
  @SerializedName("signerName")
  private String signerName;
  @SerializedName("signerEmail")
  private String signerEmail;
  @SerializedName("inPersonSigningType")
  private String inPersonSigningType;

  /**
   * Setters store the values passed in as they are, so a Tabs, notification or attributes object
   * given to them is shared with the caller.
   */
  public String getRecipientId() { return recipientId; }
  public void setRecipientId(String recipientId) { this.recipientId = recipientId; }
  public String getRoleName() { return roleName; }
  public String getRoutingOrder() { return routingOrder; }
  public void setRoutingOrder(String routingOrder) { this.routingOrder = routingOrder; }
  public String getStatus() { return status; }
  public void setStatus(String status) { this.status = status; }
  public Tabs getTabs() { return tabs; }
  public void setTabs(Tabs tabs) { this.tabs = tabs; }
  public RecipientEmailNotification getEmailNotification() { return emailNotification; }
  public void setEmailNotification(RecipientEmailNotification emailNotification) { this.emailNotification = emailNotification; }
  public String getSignedDateTime() { return signedDateTime; }
  public void setSignedDateTime(String signedDateTime) { this.signedDateTime = signedDateTime; }
  public String getClientUserId() { return clientUserId; }
  public void setClientUserId(String clientUserId) { this.clientUserId = clientUserId; }
  public String getDeliveryMethod() { return deliveryMethod; }
  public void setDeliveryMethod(String deliveryMethod) { this.deliveryMethod = deliveryMethod; }
  public String getRecipientIdGuid() { return recipientIdGuid; }
  public String getSigningGroupId() { return signingGroupId; }
  public String getSigningGroupName() { return signingGroupName; }
  public java.util.List<RecipientSignatureProvider> getRecipientSignatureProviders() { return recipientSignatureProviders; }
  public String getNote() { return note; }
  public void setNote(String note) { this.note = note; }
  public String getUserId() { return userId; }
  public String getCanSignOffline() { return canSignOffline; }
  public String getSignInEachLocation() { return signInEachLocation; }
  public OfflineAttributes getOfflineAttributes() { return offlineAttributes; }
  public void setOfflineAttributes(OfflineAttributes offlineAttributes) { this.offlineAttributes = offlineAttributes; }
  public java.util.List<String> getExcludedDocuments() { return excludedDocuments; }
  public String getTotalTabCount() { return totalTabCount; }
  public String getHostName() { return hostName; }
  public void setHostName(String hostName) { this.hostName = hostName; }
  public String getHostEmail() { return hostEmail; }
  public void setHostEmail(String hostEmail) { this.hostEmail = hostEmail; }
  public String getSignerName() { return signerName; }
  public void setSignerName(String signerName) { this.signerName = signerName; }
  public String getSignerEmail() { return signerEmail; }
  public void setSignerEmail(String signerEmail) { this.signerEmail = signerEmail; }
  public String getInPersonSigningType() { return inPersonSigningType; }
}
