/*
 * Carries account settings read from the REST API as JSON, filled by Gson through the
 * SerializedName keys. Every value, yes/no flags included, is kept as the String received, so
 * callers compare or parse the text themselves. Only the sign date format can be changed after
 * parsing.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * AccountSettingsInformation: eSignature REST API model (the members that the SDK uses).
 */
public class AccountSettingsInformation {
  /**
   * Flags are text, so a key missing from the JSON leaves null here rather than false.
   */
  @SerializedName("allowOfflineSigning")
  private String allowOfflineSigning;
  @SerializedName("inSessionEnabled")
  private String inSessionEnabled;
  @SerializedName("recipientsCanSignOffline")
  private String recipientsCanSignOffline;
  @SerializedName("senderCanSignInEachLocation")
  private String senderCanSignInEachLocation;
  /**
   * The only field with a setter, so the date format that came from the server can be replaced in
   * place.
   */
  @SerializedName("signDateFormat")
  private String signDateFormat;
  /**
   * The time format and its AM/PM flag are separate keys and each may be null on its own.
   */
  @SerializedName("signTimeFormat")
  private String signTimeFormat;
  @SerializedName("signTimeShowAmPm")
  private String signTimeShowAmPm;
  @SerializedName("signerCanSignOnMobile")
  private String signerCanSignOnMobile;

  public String getAllowOfflineSigning() { return allowOfflineSigning; }
  public String getInSessionEnabled() { return inSessionEnabled; }
  public String getRecipientsCanSignOffline() { return recipientsCanSignOffline; }
  public String getSenderCanSignInEachLocation() { return senderCanSignInEachLocation; }
  public String getSignDateFormat() { return signDateFormat; }
  public void setSignDateFormat(String signDateFormat) { this.signDateFormat = signDateFormat; }
  public String getSignTimeFormat() { return signTimeFormat; }
  public String getSignTimeShowAmPm() { return signTimeShowAmPm; }
  public String getSignerCanSignOnMobile() { return signerCanSignOnMobile; }
}
