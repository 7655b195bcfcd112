/*
 * Holds one named custom field with its value and flags as Strings that Gson maps by each
 * @SerializedName key, with a getter and setter for every field.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * TextCustomField: eSignature REST API model (the members that the SDK uses).
 */
public class TextCustomField {
  @SerializedName("fieldId")
  private String fieldId;
  @SerializedName("name")
  private String name;
  @SerializedName("value")
  private String value;
  /**
   * required and show are Strings, not booleans, so any text is stored and sent unchanged.
   */
  @SerializedName("required")
  private String required;
  @SerializedName("show")
  private String show;
  /**
   * configurationType is free text that this class does not check.
   */
  @SerializedName("configurationType")
  private String configurationType;

  public String getFieldId() { return fieldId; }
  public void setFieldId(String fieldId) { this.fieldId = fieldId; }
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getValue() { return value; }
  public void setValue(String value) { this.value = value; }
  public String getRequired() { return required; }
  public void setRequired(String required) { this.required = required; }
  public String getShow() { return show; }
  public void setShow(String show) { this.show = show; }
  public String getConfigurationType() { return configurationType; }
  public void setConfigurationType(String configurationType) { this.configurationType = configurationType; }
}
