package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope: eSignature REST API model (the members that the SDK uses).
 */
public class Envelope {
  @SerializedName("status")
  private String status;

  public String getStatus() { return status; }
  public void setStatus(String status) { this.status = status; }
}
