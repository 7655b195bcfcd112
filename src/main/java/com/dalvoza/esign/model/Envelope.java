/*
 * Holds an envelope as returned by the REST API, parsed by Gson into strings and nested models:
 * the sender as UserInfo, its documents, its recipients and its custom fields. Timestamps stay as
 * raw date-time strings and flags as text. Status is the only field with a setter, so it can be
 * changed on this object after parsing while the other values stay as received.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope: eSignature REST API model (the members that the SDK uses).
 */
public class Envelope {
  /**
   * Setting status changes only this object; nothing here sends the change anywhere.
   */
  @SerializedName("status")
  private String status;
  @SerializedName("envelopeId")
  private String envelopeId;
  @SerializedName("emailBlurb")
  private String emailBlurb;
  @SerializedName("emailSubject")
  private String emailSubject;
  @SerializedName("is21CFRPart11")
  private String is21CFRPart11;
  @SerializedName("sender")
  private UserInfo sender;
  @SerializedName("signerCanSignOnMobile")
  private String signerCanSignOnMobile;
  @SerializedName("brandId")
  private String brandId;
  /**
   * The date-time fields are unparsed strings; callers must parse them and handle null whenever a
   * key is missing.
   */
  @SerializedName("createdDateTime")
  private String createdDateTime;
  @SerializedName("sentDateTime")
  private String sentDateTime;
  @SerializedName("completedDateTime")
  private String completedDateTime;
  @SerializedName("lastModifiedDateTime")
  private String lastModifiedDateTime;
  @SerializedName("voidedDateTime")
  private String voidedDateTime;
  @SerializedName("voidedReason")
  private String voidedReason;
  @SerializedName("documentsUri")
  private String documentsUri;
  /**
   * Uses the key envelopeDocuments with EnvelopeDocument elements, unlike a template, which uses
   * documents with Document.
   */
  @SerializedName("envelopeDocuments")
  private java.util.List<EnvelopeDocument> envelopeDocuments;
  /**
   * recipients and customFields are nested objects, null when their keys are missing.
   */
  @SerializedName("recipients")
  private Recipients recipients;
  @SerializedName("customFields")
  private CustomFields customFields;
  @SerializedName("envelopeIdStamping")
  private String envelopeIdStamping;
  @SerializedName("transactionId")
  private String transactionId;

  public String getStatus() { return status; }
  public void setStatus(String status) { this.status = status; }
  public String getEnvelopeId() { return envelopeId; }
  public String getEmailBlurb() { return emailBlurb; }
  public String getEmailSubject() { return emailSubject; }
  public String getIs21CFRPart11() { return is21CFRPart11; }
  public UserInfo getSender() { return sender; }
  public String getSignerCanSignOnMobile() { return signerCanSignOnMobile; }
  public String getBrandId() { return brandId; }
  public String getCreatedDateTime() { return createdDateTime; }
  public String getSentDateTime() { return sentDateTime; }
  public String getCompletedDateTime() { return completedDateTime; }
  public String getLastModifiedDateTime() { return lastModifiedDateTime; }
  public String getVoidedDateTime() { return voidedDateTime; }
  public String getVoidedReason() { return voidedReason; }
  public String getDocumentsUri() { return documentsUri; }
  public java.util.List<EnvelopeDocument> getEnvelopeDocuments() { return envelopeDocuments; }
  public Recipients getRecipients() { return recipients; }
  public CustomFields getCustomFields() { return customFields; }
  public String getEnvelopeIdStamping() { return envelopeIdStamping; }
  public String getTransactionId() { return transactionId; }
}
