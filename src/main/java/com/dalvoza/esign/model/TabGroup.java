/*
 * Describes a group of tabs as mostly String fields plus a list of label Strings and a nested
 * ErrorDetails, all mapped to JSON by Gson through each @SerializedName key. Placement can come
 * from page and x/y values or from the anchor fields, and both are stored side by side without any
 * check. The group rule and the minimum and maximum counts are kept as text and are not enforced
 * here. Every field except errorDetails has a setter; errorDetails is filled only by Gson.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * TabGroup: eSignature REST API model (the members that the SDK uses).
 */
public class TabGroup {
  /**
   * tabId is free text; nothing here makes it unique or non-empty.
   */
  @SerializedName("tabId")
  private String tabId;
  @SerializedName("documentId")
  private String documentId;
  @SerializedName("recipientId")
  private String recipientId;
  /**
   * Page and position are Strings, so setPageNumber("1") is written as "pageNumber":"1" with
   * quotes; no numeric parse or range check happens.
   */
  @SerializedName("pageNumber")
  private String pageNumber;
  @SerializedName("xPosition")
  private String xPosition;
  @SerializedName("yPosition")
  private String yPosition;
  /**
   * height and width are also text, so a value such as "0" or a negative number is stored and sent
   * as given.
   */
  @SerializedName("height")
  private String height;
  @SerializedName("width")
  private String width;
  /**
   * The anchor fields stay independent of the page and x/y fields; setting one group never clears
   * the other.
   */
  @SerializedName("anchorString")
  private String anchorString;
  @SerializedName("anchorUnits")
  private String anchorUnits;
  @SerializedName("anchorXOffset")
  private String anchorXOffset;
  @SerializedName("anchorYOffset")
  private String anchorYOffset;
  /**
   * anchorIgnoreIfNotPresent and anchorCaseSensitive are Strings, not booleans, so callers must
   * pass the exact text the receiver expects.
   */
  @SerializedName("anchorIgnoreIfNotPresent")
  private String anchorIgnoreIfNotPresent;
  @SerializedName("anchorCaseSensitive")
  private String anchorCaseSensitive;
  /**
   * The list of label Strings is stored and returned by reference; adding to the getter's result
   * changes this object. It is null until set or read from JSON.
   */
  @SerializedName("tabGroupLabels")
  private java.util.List<String> tabGroupLabels;
  @SerializedName("tooltip")
  private String tooltip;
  /**
   * The conditional label and value are separate fields; nothing here requires both to be set
   * together.
   */
  @SerializedName("conditionalParentLabel")
  private String conditionalParentLabel;
  @SerializedName("conditionalParentValue")
  private String conditionalParentValue;
  /**
   * Only Gson writes errorDetails, because the class gives it no setter.
   */
  @SerializedName("errorDetails")
  private ErrorDetails errorDetails;
  @SerializedName("groupLabel")
  private String groupLabel;
  /**
   * groupRule is free text that is neither interpreted nor checked against the count fields.
   */
  @SerializedName("groupRule")
  private String groupRule;
  /**
   * maximumAllowed and minimumRequired are Strings. Setting minimum "3" and maximum "1" is
   * accepted as is, because no comparison happens here.
   */
  @SerializedName("maximumAllowed")
  private String maximumAllowed;
  @SerializedName("minimumRequired")
  private String minimumRequired;
  @SerializedName("validationMessage")
  private String validationMessage;
  /**
   * tabScope, tabType and templateLocked pass through unchanged in both directions.
   */
  @SerializedName("tabScope")
  private String tabScope;
  @SerializedName("tabType")
  private String tabType;
  @SerializedName("templateLocked")
  private String templateLocked;

  public String getTabId() { return tabId; }
  public void setTabId(String tabId) { this.tabId = tabId; }
  public String getDocumentId() { return documentId; }
  public void setDocumentId(String documentId) { this.documentId = documentId; }
  public String getRecipientId() { return recipientId; }
  public void setRecipientId(String recipientId) { this.recipientId = recipientId; }
  public String getPageNumber() { return pageNumber; }
  public void setPageNumber(String pageNumber) { this.pageNumber = pageNumber; }
  public String getXPosition() { return xPosition; }
  public void setXPosition(String xPosition) { this.xPosition = xPosition; }
  public String getYPosition() { return yPosition; }
  public void setYPosition(String yPosition) { this.yPosition = yPosition; }
  public String getHeight() { return height; }
  public void setHeight(String height) { this.height = height; }
  public String getWidth() { return width; }
  public void setWidth(String width) { this.width = width; }
  public String getAnchorString() { return anchorString; }
  public void setAnchorString(String anchorString) { this.anchorString = anchorString; }
  public String getAnchorUnits() { return anchorUnits; }
  public void setAnchorUnits(String anchorUnits) { this.anchorUnits = anchorUnits; }
  public String getAnchorXOffset() { return anchorXOffset; }
  public void setAnchorXOffset(String anchorXOffset) { this.anchorXOffset = anchorXOffset; }
  public String getAnchorYOffset() { return anchorYOffset; }
  public void setAnchorYOffset(String anchorYOffset) { this.anchorYOffset = anchorYOffset; }
  public String getAnchorIgnoreIfNotPresent() { return anchorIgnoreIfNotPresent; }
  public void setAnchorIgnoreIfNotPresent(String anchorIgnoreIfNotPresent) { this.anchorIgnoreIfNotPresent = anchorIgnoreIfNotPresent; }
  public String getAnchorCaseSensitive() { return anchorCaseSensitive; }
  public void setAnchorCaseSensitive(String anchorCaseSensitive) { this.anchorCaseSensitive = anchorCaseSensitive; }
  /**
   * Returns the stored list itself, so callers share it with this object.
   */
  public java.util.List<String> getTabGroupLabels() { return tabGroupLabels; }
  public void setTabGroupLabels(java.util.List<String> tabGroupLabels) { this.tabGroupLabels = tabGroupLabels; }
  public String getTooltip() { return tooltip; }
  public void setTooltip(String tooltip) { this.tooltip = tooltip; }
  public String getConditionalParentLabel() { return conditionalParentLabel; }
  public void setConditionalParentLabel(String conditionalParentLabel) { this.conditionalParentLabel = conditionalParentLabel; }
  public String getConditionalParentValue() { return conditionalParentValue; }
  public void setConditionalParentValue(String conditionalParentValue) { this.conditionalParentValue = conditionalParentValue; }
  /**
   * errorDetails is null whenever the JSON had no "errorDetails" key.
   */
  public ErrorDetails getErrorDetails() { return errorDetails; }
  public String getGroupLabel() { return groupLabel; }
  public void setGroupLabel(String groupLabel) { this.groupLabel = groupLabel; }
  public String getGroupRule() { return groupRule; }
  public void setGroupRule(String groupRule) { this.groupRule = groupRule; }
  public String getMaximumAllowed() { return maximumAllowed; }
  public void setMaximumAllowed(String maximumAllowed) { this.maximumAllowed = maximumAllowed; }
  public String getMinimumRequired() { return minimumRequired; }
  public void setMinimumRequired(String minimumRequired) { this.minimumRequired = minimumRequired; }
  public String getValidationMessage() { return validationMessage; }
  public void setValidationMessage(String validationMessage) { this.validationMessage = validationMessage; }
  public String getTabScope() { return tabScope; }
  public void setTabScope(String tabScope) { this.tabScope = tabScope; }
  public String getTabType() { return tabType; }
  public void setTabType(String tabType) { this.tabType = tabType; }
  public String getTemplateLocked() { return templateLocked; }
  public void setTemplateLocked(String templateLocked) { this.templateLocked = templateLocked; }
}
