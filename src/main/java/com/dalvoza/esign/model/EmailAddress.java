/*
 * Describes an email-address tab on a document, filled from JSON by Gson and read-only after
 * parsing. Its position fields cover both a page number with x/y coordinates and an anchor string
 * with offsets, units and flags for case and absence, all kept as strings. It can name a
 * conditional parent tab by label and value, can belong to tab groups, and carries any error
 * reported for it in a nested ErrorDetails.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * EmailAddress: eSignature REST API model (the members that the SDK uses).
 */
public class EmailAddress {
  /**
   * The tab, its document and its recipient are linked by id strings, not object references, so
   * lookups must match the text exactly.
   */
  @SerializedName("tabId")
  private String tabId;
  @SerializedName("documentId")
  private String documentId;
  @SerializedName("recipientId")
  private String recipientId;
  /**
   * Numbers stay strings, so "100" and "100.0" are different values here; parse them before any
   * arithmetic.
   */
  @SerializedName("pageNumber")
  private String pageNumber;
  @SerializedName("xPosition")
  private String xPosition;
  @SerializedName("yPosition")
  private String yPosition;
  @SerializedName("height")
  private String height;
  @SerializedName("width")
  private String width;
  @SerializedName("tabLabel")
  private String tabLabel;
  /**
   * Anchor fields are independent keys; offsets and units may be null even when an anchor string
   * is present.
   */
  @SerializedName("anchorString")
  private String anchorString;
  @SerializedName("anchorUnits")
  private String anchorUnits;
  @SerializedName("anchorXOffset")
  private String anchorXOffset;
  @SerializedName("anchorYOffset")
  private String anchorYOffset;
  @SerializedName("anchorIgnoreIfNotPresent")
  private String anchorIgnoreIfNotPresent;
  @SerializedName("anchorCaseSensitive")
  private String anchorCaseSensitive;
  /**
   * A list of labels that is null, not empty, when the key is missing.
   */
  @SerializedName("tabGroupLabels")
  private java.util.List<String> tabGroupLabels;
  @SerializedName("tooltip")
  private String tooltip;
  @SerializedName("conditionalParentLabel")
  private String conditionalParentLabel;
  @SerializedName("conditionalParentValue")
  private String conditionalParentValue;
  /**
   * Nested object, null unless the JSON carries an errorDetails key.
   */
  @SerializedName("errorDetails")
  private ErrorDetails errorDetails;
  @SerializedName("name")
  private String name;
  /**
   * The entered value as text; it may be null if no value was sent.
   */
  @SerializedName("value")
  private String value;

  public String getTabId() { return tabId; }
  public String getDocumentId() { return documentId; }
  public String getRecipientId() { return recipientId; }
  public String getPageNumber() { return pageNumber; }
  public String getXPosition() { return xPosition; }
  public String getYPosition() { return yPosition; }
  public String getHeight() { return height; }
  public String getWidth() { return width; }
  public String getTabLabel() { return tabLabel; }
  public String getAnchorString() { return anchorString; }
  public String getAnchorUnits() { return anchorUnits; }
  public String getAnchorXOffset() { return anchorXOffset; }
  public String getAnchorYOffset() { return anchorYOffset; }
  public String getAnchorIgnoreIfNotPresent() { return anchorIgnoreIfNotPresent; }
  public String getAnchorCaseSensitive() { return anchorCaseSensitive; }
  public java.util.List<String> getTabGroupLabels() { return tabGroupLabels; }
  public String getTooltip() { return tooltip; }
  public String getConditionalParentLabel() { return conditionalParentLabel; }
  public String getConditionalParentValue() { return conditionalParentValue; }
  public ErrorDetails getErrorDetails() { return errorDetails; }
  public String getName() { return name; }
  public String getValue() { return value; }
}
