/*
 * Carries an account's consumer disclosure as read from the REST API, filled by Gson from the keys
 * in the SerializedName annotations. There are no setters, so after parsing the values are
 * read-only to callers. Every value, yes/no flags and amounts included, is kept as the raw string
 * received, and a key missing from the JSON leaves its field null. The fields fall into groups:
 * the disclosure's ids and language, its agreement text, changing the email address, the cost of
 * paper copies, and the ways and contact details for withdrawing.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * ConsumerDisclosure: eSignature REST API model (the members that the SDK uses).
 */
public class ConsumerDisclosure {
  /**
   * Held as an opaque string; nothing here parses or checks it.
   */
  @SerializedName("accountEsignId")
  private String accountEsignId;
  /**
   * Flag text; the withdraw fields further down describe how withdrawal is done, not whether it is
   * allowed.
   */
  @SerializedName("allowCDWithdraw")
  private String allowCDWithdraw;
  @SerializedName("changeEmail")
  private String changeEmail;
  @SerializedName("changeEmailOther")
  private String changeEmailOther;
  @SerializedName("companyName")
  private String companyName;
  @SerializedName("companyPhone")
  private String companyPhone;
  /**
   * Kept as text, so any currency symbol or decimal form passes through unchanged and must be
   * parsed by the caller before use in arithmetic.
   */
  @SerializedName("copyCostPerPage")
  private String copyCostPerPage;
  @SerializedName("copyFeeCollectionMethod")
  private String copyFeeCollectionMethod;
  @SerializedName("copyRequestEmail")
  private String copyRequestEmail;
  /**
   * Like the other flags, this is compared as text; null means the key was missing, not false.
   */
  @SerializedName("custom")
  private String custom;
  @SerializedName("enableEsign")
  private String enableEsign;
  /**
   * esignAgreement and esignText are separate strings, and either one may be null.
   */
  @SerializedName("esignAgreement")
  private String esignAgreement;
  @SerializedName("esignText")
  private String esignText;
  @SerializedName("languageCode")
  private String languageCode;
  @SerializedName("mustAgreeToEsign")
  private String mustAgreeToEsign;
  @SerializedName("pdfId")
  private String pdfId;
  @SerializedName("useConsumerDisclosureWithinAccount")
  private String useConsumerDisclosureWithinAccount;
  /**
   * The withdrawal address is split over two lines plus city, state and postal code, each possibly
   * null, so code building an address must skip missing parts.
   */
  @SerializedName("withdrawAddressLine1")
  private String withdrawAddressLine1;
  @SerializedName("withdrawAddressLine2")
  private String withdrawAddressLine2;
  /**
   * Three separate flag strings select withdrawal by email, mail and phone; their contact values
   * are in withdrawEmail, the address fields and withdrawPhone.
   */
  @SerializedName("withdrawByEmail")
  private String withdrawByEmail;
  @SerializedName("withdrawByMail")
  private String withdrawByMail;
  @SerializedName("withdrawByPhone")
  private String withdrawByPhone;
  @SerializedName("withdrawCity")
  private String withdrawCity;
  /**
   * Free text, passed through as received.
   */
  @SerializedName("withdrawConsequences")
  private String withdrawConsequences;
  @SerializedName("withdrawEmail")
  private String withdrawEmail;
  @SerializedName("withdrawOther")
  private String withdrawOther;
  @SerializedName("withdrawPhone")
  private String withdrawPhone;
  @SerializedName("withdrawPostalCode")
  private String withdrawPostalCode;
  @SerializedName("withdrawState")
  private String withdrawState;

  /**
   * Getters return the parsed fields directly; with no setters, these values change only through
   * Gson deserialization.
   */
  public String getAccountEsignId() { return accountEsignId; }
  public String getAllowCDWithdraw() { return allowCDWithdraw; }
  public String getChangeEmail() { return changeEmail; }
  public String getChangeEmailOther() { return changeEmailOther; }
  public String getCompanyName() { return companyName; }
  public String getCompanyPhone() { return companyPhone; }
  public String getCopyCostPerPage() { return copyCostPerPage; }
  public String getCopyFeeCollectionMethod() { return copyFeeCollectionMethod; }
  public String getCopyRequestEmail() { return copyRequestEmail; }
  public String getCustom() { return custom; }
  public String getEnableEsign() { return enableEsign; }
  public String getEsignAgreement() { return esignAgreement; }
  public String getEsignText() { return esignText; }
  public String getLanguageCode() { return languageCode; }
  public String getMustAgreeToEsign() { return mustAgreeToEsign; }
  public String getPdfId() { return pdfId; }
  public String getUseConsumerDisclosureWithinAccount() { return useConsumerDisclosureWithinAccount; }
  public String getWithdrawAddressLine1() { return withdrawAddressLine1; }
  public String getWithdrawAddressLine2() { return withdrawAddressLine2; }
  public String getWithdrawByEmail() { return withdrawByEmail; }
  public String getWithdrawByMail() { return withdrawByMail; }
  public String getWithdrawByPhone() { return withdrawByPhone; }
  public String getWithdrawCity() { return withdrawCity; }
  public String getWithdrawConsequences() { return withdrawConsequences; }
  public String getWithdrawEmail() { return withdrawEmail; }
  public String getWithdrawOther() { return withdrawOther; }
  public String getWithdrawPhone() { return withdrawPhone; }
  public String getWithdrawPostalCode() { return withdrawPostalCode; }
  public String getWithdrawState() { return withdrawState; }
}
