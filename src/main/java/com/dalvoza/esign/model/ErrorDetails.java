package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * ErrorDetails: eSignature REST API model (the members that the SDK uses).
 */
public class ErrorDetails {
  @SerializedName("errorCode")
  private String errorCode;
  @SerializedName("message")
  private String message;

  public String getErrorCode() { return errorCode; }
  public String getMessage() { return message; }
}
