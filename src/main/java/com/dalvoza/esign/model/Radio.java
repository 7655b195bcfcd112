/*
 * Describes one radio option as String fields that Gson maps to JSON through each @SerializedName
 * key, plus a nested ErrorDetails object. Position can be given either as page and x/y values or
 * through the anchor fields; this class keeps both sets side by side and checks neither. Setters
 * exist for everything except errorDetails, which only Gson fills when reading JSON.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * Radio: eSignature REST API model (the members that the SDK uses).
 */
public class Radio {
  /**
   * tabId is a String key copied as-is; nothing here makes it unique or non-null.
   */
  @SerializedName("tabId")
  private String tabId;
  /**
   * Numbers travel as text, so setPageNumber("2") is written as "pageNumber":"2", a JSON string
   * rather than a JSON number.
   */
  @SerializedName("pageNumber")
  private String pageNumber;
  /**
   * The JSON key comes from the annotation and not from the field or getter name. Renaming the
   * field keeps "xPosition" in the JSON, but editing the annotation changes the wire key.
   */
  @SerializedName("xPosition")
  private String xPosition;
  @SerializedName("yPosition")
  private String yPosition;
  /**
   * The anchor fields form a group that is stored independently of pageNumber and the x/y
   * positions; setting one set does not clear the other.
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
   * locked, required and selected are Strings, so any text is accepted and sent unchanged; callers
   * must supply exactly the text the receiving side expects.
   */
  @SerializedName("locked")
  private String locked;
  @SerializedName("required")
  private String required;
  @SerializedName("selected")
  private String selected;
  @SerializedName("value")
  private String value;
  /**
   * errorDetails has a getter but no setter, so only Gson's reflective field writes give it a
   * value; it stays null when the JSON lacks the key.
   */
  @SerializedName("errorDetails")
  private ErrorDetails errorDetails;

  public String getTabId() { return tabId; }
  public void setTabId(String tabId) { this.tabId = tabId; }
  public String getPageNumber() { return pageNumber; }
  public void setPageNumber(String pageNumber) { this.pageNumber = pageNumber; }
  public String getXPosition() { return xPosition; }
  public void setXPosition(String xPosition) { this.xPosition = xPosition; }
  public String getYPosition() { return yPosition; }
  public void setYPosition(String yPosition) { this.yPosition = yPosition; }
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
  public String getLocked() { return locked; }
  public void setLocked(String locked) { this.locked = locked; }
  public String getRequired() { return required; }
  public void setRequired(String required) { this.required = required; }
  public String getSelected() { return selected; }
  public void setSelected(String selected) { this.selected = selected; }
  public String getValue() { return value; }
  public void setValue(String value) { this.value = value; }
  public ErrorDetails getErrorDetails() { return errorDetails; }
}
