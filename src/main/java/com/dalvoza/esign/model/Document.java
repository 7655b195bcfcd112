/*
 * Describes one document of a template as parsed by Gson, read-only afterwards, with its id, name,
 * order and display kept as strings.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * Document: eSignature REST API model (the members that the SDK uses).
 */
public class Document {
  @SerializedName("documentId")
  private String documentId;
  @SerializedName("name")
  private String name;
  @SerializedName("uri")
  private String uri;
  /**
   * Typed as Object, so Gson fills it with its generic maps and lists rather than a page model.
   */
  @SerializedName("pages")
  private java.util.List<Object> pages;
  @SerializedName("order")
  private String order;
  @SerializedName("display")
  private String display;

  public String getDocumentId() { return documentId; }
  public String getName() { return name; }
  public String getUri() { return uri; }
  public java.util.List<Object> getPages() { return pages; }
  public String getOrder() { return order; }
  public String getDisplay() { return display; }
}
