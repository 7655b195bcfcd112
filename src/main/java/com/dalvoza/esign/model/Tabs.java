/*
 * Holds one list per tab kind, each under its own JSON key, and Gson builds or writes the element
 * objects of every list from that key. Some lists have setters and others have getters only. The
 * getter-only lists are filled solely by deserialisation. Each list is null until it is set or
 * read, so callers must handle null before iterating.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * Tabs: eSignature REST API model (the members that the SDK uses).
 */
public class Tabs {
  /**
   * Stored by reference, so changes made through getSignHereTabs() alter this object.
   */
  @SerializedName("signHereTabs")
  private java.util.List<SignHere> signHereTabs;
  @SerializedName("initialHereTabs")
  private java.util.List<InitialHere> initialHereTabs;
  @SerializedName("textTabs")
  private java.util.List<Text> textTabs;
  @SerializedName("fullNameTabs")
  private java.util.List<FullName> fullNameTabs;
  @SerializedName("firstNameTabs")
  private java.util.List<FirstName> firstNameTabs;
  @SerializedName("lastNameTabs")
  private java.util.List<LastName> lastNameTabs;
  @SerializedName("emailAddressTabs")
  private java.util.List<EmailAddress> emailAddressTabs;
  @SerializedName("emailTabs")
  private java.util.List<Email> emailTabs;
  @SerializedName("companyTabs")
  private java.util.List<Company> companyTabs;
  @SerializedName("titleTabs")
  private java.util.List<Title> titleTabs;
  @SerializedName("dateSignedTabs")
  private java.util.List<DateSigned> dateSignedTabs;
  @SerializedName("dateTabs")
  private java.util.List<Date> dateTabs;
  @SerializedName("checkboxTabs")
  private java.util.List<Checkbox> checkboxTabs;
  /**
   * The element type is written fully qualified because java.util.List is used on every line of
   * this file; the full name keeps this package's List class apart from the collection type.
   */
  @SerializedName("listTabs")
  private java.util.List<com.dalvoza.esign.model.List> listTabs;
  @SerializedName("radioGroupTabs")
  private java.util.List<RadioGroup> radioGroupTabs;
  @SerializedName("tabGroups")
  private java.util.List<TabGroup> tabGroups;
  @SerializedName("approveTabs")
  private java.util.List<Approve> approveTabs;
  @SerializedName("declineTabs")
  private java.util.List<Decline> declineTabs;
  @SerializedName("formulaTabs")
  private java.util.List<FormulaTab> formulaTabs;
  @SerializedName("envelopeIdTabs")
  private java.util.List<EnvelopeId> envelopeIdTabs;
  @SerializedName("noteTabs")
  private java.util.List<Note> noteTabs;
  /**
   * numberTabs has a getter but no setter, like most of the lists near the end of the file.
   */
  @SerializedName("numberTabs")
  private java.util.List<Number> numberTabs;
  @SerializedName("signerAttachmentTabs")
  private java.util.List<SignerAttachment> signerAttachmentTabs;
  @SerializedName("ssnTabs")
  private java.util.List<Ssn> ssnTabs;
  @SerializedName("zipTabs")
  private java.util.List<Zip> zipTabs;
  @SerializedName("notarizeTabs")
  private java.util.List<Notarize> notarizeTabs;
  @SerializedName("viewTabs")
  private java.util.List<View> viewTabs;

  /**
   * Each getter returns the field itself, not a copy, and returns null when the key was absent.
   */
  public java.util.List<SignHere> getSignHereTabs() { return signHereTabs; }
  public void setSignHereTabs(java.util.List<SignHere> signHereTabs) { this.signHereTabs = signHereTabs; }
  public java.util.List<InitialHere> getInitialHereTabs() { return initialHereTabs; }
  public void setInitialHereTabs(java.util.List<InitialHere> initialHereTabs) { this.initialHereTabs = initialHereTabs; }
  public java.util.List<Text> getTextTabs() { return textTabs; }
  public void setTextTabs(java.util.List<Text> textTabs) { this.textTabs = textTabs; }
  public java.util.List<FullName> getFullNameTabs() { return fullNameTabs; }
  public void setFullNameTabs(java.util.List<FullName> fullNameTabs) { this.fullNameTabs = fullNameTabs; }
  /**
   * firstNameTabs, lastNameTabs, emailAddressTabs and emailTabs have no setters, so only Gson
   * fills them.
   */
  public java.util.List<FirstName> getFirstNameTabs() { return firstNameTabs; }
  public java.util.List<LastName> getLastNameTabs() { return lastNameTabs; }
  public java.util.List<EmailAddress> getEmailAddressTabs() { return emailAddressTabs; }
  public java.util.List<Email> getEmailTabs() { return emailTabs; }
  public java.util.List<Company> getCompanyTabs() { return companyTabs; }
  public void setCompanyTabs(java.util.List<Company> companyTabs) { this.companyTabs = companyTabs; }
  public java.util.List<Title> getTitleTabs() { return titleTabs; }
  public void setTitleTabs(java.util.List<Title> titleTabs) { this.titleTabs = titleTabs; }
  public java.util.List<DateSigned> getDateSignedTabs() { return dateSignedTabs; }
  public void setDateSignedTabs(java.util.List<DateSigned> dateSignedTabs) { this.dateSignedTabs = dateSignedTabs; }
  public java.util.List<Date> getDateTabs() { return dateTabs; }
  public java.util.List<Checkbox> getCheckboxTabs() { return checkboxTabs; }
  public void setCheckboxTabs(java.util.List<Checkbox> checkboxTabs) { this.checkboxTabs = checkboxTabs; }
  /**
   * The getter and setter use the fully qualified element type, matching the field.
   */
  public java.util.List<com.dalvoza.esign.model.List> getListTabs() { return listTabs; }
  public void setListTabs(java.util.List<com.dalvoza.esign.model.List> listTabs) { this.listTabs = listTabs; }
  public java.util.List<RadioGroup> getRadioGroupTabs() { return radioGroupTabs; }
  public void setRadioGroupTabs(java.util.List<RadioGroup> radioGroupTabs) { this.radioGroupTabs = radioGroupTabs; }
  public java.util.List<TabGroup> getTabGroups() { return tabGroups; }
  public void setTabGroups(java.util.List<TabGroup> tabGroups) { this.tabGroups = tabGroups; }
  /**
   * All of the remaining lists are read-only from Java, so a caller that needs one of these kinds
   * can only get it through JSON read by Gson.
   */
  public java.util.List<Approve> getApproveTabs() { return approveTabs; }
  public java.util.List<Decline> getDeclineTabs() { return declineTabs; }
  public java.util.List<FormulaTab> getFormulaTabs() { return formulaTabs; }
  public java.util.List<EnvelopeId> getEnvelopeIdTabs() { return envelopeIdTabs; }
  public java.util.List<Note> getNoteTabs() { return noteTabs; }
  public java.util.List<Number> getNumberTabs() { return numberTabs; }
  public java.util.List<SignerAttachment> getSignerAttachmentTabs() { return signerAttachmentTabs; }
  public java.util.List<Ssn> getSsnTabs() { return ssnTabs; }
  public java.util.List<Zip> getZipTabs() { return zipTabs; }
  public java.util.List<Notarize> getNotarizeTabs() { return notarizeTabs; }
  public java.util.List<View> getViewTabs() { return viewTabs; }
}
