/*
 * One page of a template search result: the templates found, plus the result-set and total-set
 * sizes as strings that callers parse before comparing them.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * EnvelopeTemplateResults: eSignature REST API model (the members that the SDK uses).
 */
public class EnvelopeTemplateResults {
  @SerializedName("resultSetSize")
  private String resultSetSize;
  @SerializedName("totalSetSize")
  private String totalSetSize;
  /**
   * Null, not empty, when the key is missing.
   */
  @SerializedName("envelopeTemplates")
  private java.util.List<EnvelopeTemplate> envelopeTemplates;

  public String getResultSetSize() { return resultSetSize; }
  public String getTotalSetSize() { return totalSetSize; }
  public java.util.List<EnvelopeTemplate> getEnvelopeTemplates() { return envelopeTemplates; }
}
