/*
 * Holds the custom fields of an envelope or template as two lists, one of ListCustomField and one
 * of TextCustomField, filled from JSON by Gson. Either list is null when its key is missing, and
 * each can be replaced whole through its setter.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * CustomFields: eSignature REST API model (the members that the SDK uses).
 */
public class CustomFields {
  @SerializedName("listCustomFields")
  private java.util.List<ListCustomField> listCustomFields;
  @SerializedName("textCustomFields")
  private java.util.List<TextCustomField> textCustomFields;

  public java.util.List<ListCustomField> getListCustomFields() { return listCustomFields; }
  /**
   * The setter keeps the caller's list itself, so later changes to that list show up here.
   */
  public void setListCustomFields(java.util.List<ListCustomField> listCustomFields) { this.listCustomFields = listCustomFields; }
  public java.util.List<TextCustomField> getTextCustomFields() { return textCustomFields; }
  public void setTextCustomFields(java.util.List<TextCustomField> textCustomFields) { this.textCustomFields = textCustomFields; }
}
