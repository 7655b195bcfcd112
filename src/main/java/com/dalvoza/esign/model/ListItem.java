/*
 * Holds one text, value and selected entry that Gson maps to and from JSON using the key in each
 * @SerializedName; every field is a String with a plain getter and setter.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * ListItem: eSignature REST API model (the members that the SDK uses).
 */
public class ListItem {
  @SerializedName("text")
  private String text;
  @SerializedName("value")
  private String value;
  /**
   * selected is a String, so the setter keeps whatever text it is given and no boolean check
   * happens here.
   */
  @SerializedName("selected")
  private String selected;

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }
  public String getValue() { return value; }
  public void setValue(String value) { this.value = value; }
  public String getSelected() { return selected; }
  public void setSelected(String selected) { this.selected = selected; }
}
