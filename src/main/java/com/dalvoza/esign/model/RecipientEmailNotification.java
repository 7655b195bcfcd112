/*
 * Holds an email subject, body and language as Strings that Gson maps by each @SerializedName key,
 * with a getter and setter for each field.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * RecipientEmailNotification: eSignature REST API model (the members that the SDK uses).
 */
public class RecipientEmailNotification {
  @SerializedName("emailBody")
  private String emailBody;
  @SerializedName("emailSubject")
  private String emailSubject;
  /**
   * supportedLanguage is plain text; no check against a fixed set of languages happens here, so
   * any String is stored and sent as given.
   */
  @SerializedName("supportedLanguage")
  private String supportedLanguage;

  public String getEmailBody() { return emailBody; }
  public void setEmailBody(String emailBody) { this.emailBody = emailBody; }
  public String getEmailSubject() { return emailSubject; }
  public void setEmailSubject(String emailSubject) { this.emailSubject = emailSubject; }
  public String getSupportedLanguage() { return supportedLanguage; }
  public void setSupportedLanguage(String supportedLanguage) { this.supportedLanguage = supportedLanguage; }
}
