/*
 * Bundles a named list of Radio objects with the document, recipient and conditional settings they
 * share, all mapped to JSON by Gson through @SerializedName. Reading the JSON builds the nested
 * Radio objects inside the radios list. Writing the object serialises that list the same way, so
 * each Radio's own fields appear nested under "radios".
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * RadioGroup: eSignature REST API model (the members that the SDK uses).
 */
public class RadioGroup {
  @SerializedName("groupName")
  private String groupName;
  /**
   * The getter returns the stored list itself, not a copy, so adding to it changes this group. The
   * field is null until set or read from JSON.
   */
  @SerializedName("radios")
  private java.util.List<Radio> radios;
  @SerializedName("documentId")
  private String documentId;
  @SerializedName("recipientId")
  private String recipientId;
  @SerializedName("tooltip")
  private String tooltip;
  @SerializedName("conditionalParentLabel")
  private String conditionalParentLabel;
  /**
   * conditionalParentLabel and conditionalParentValue are stored as an independent pair; nothing
   * here checks that both are set together.
   */
  @SerializedName("conditionalParentValue")
  private String conditionalParentValue;
  /**
   * Getter-only, like in Radio, so only deserialisation fills errorDetails.
   */
  @SerializedName("errorDetails")
  private ErrorDetails errorDetails;
  /**
   * tabType and templateLocked are free text Strings that pass through unchanged in both
   * directions.
   */
  @SerializedName("tabType")
  private String tabType;
  @SerializedName("templateLocked")
  private String templateLocked;

  public String getGroupName() { return groupName; }
  public void setGroupName(String groupName) { this.groupName = groupName; }
  public java.util.List<Radio> getRadios() { return radios; }
  public void setRadios(java.util.List<Radio> radios) { this.radios = radios; }
  public String getDocumentId() { return documentId; }
  public void setDocumentId(String documentId) { this.documentId = documentId; }
  public String getRecipientId() { return recipientId; }
  public void setRecipientId(String recipientId) { this.recipientId = recipientId; }
  public String getTooltip() { return tooltip; }
  public void setTooltip(String tooltip) { this.tooltip = tooltip; }
  public String getConditionalParentLabel() { return conditionalParentLabel; }
  public void setConditionalParentLabel(String conditionalParentLabel) { this.conditionalParentLabel = conditionalParentLabel; }
  public String getConditionalParentValue() { return conditionalParentValue; }
  public void setConditionalParentValue(String conditionalParentValue) { this.conditionalParentValue = conditionalParentValue; }
  public ErrorDetails getErrorDetails() { return errorDetails; }
  public String getTabType() { return tabType; }
  public void setTabType(String tabType) { this.tabType = tabType; }
  public String getTemplateLocked() { return templateLocked; }
  public void setTemplateLocked(String templateLocked) { this.templateLocked = templateLocked; }
}
