package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * ViewUrl: eSignature REST API model (the members that the SDK uses).
 */
public class ViewUrl {
  @SerializedName("url")
  private String url;

  public String getUrl() { return url; }
}
