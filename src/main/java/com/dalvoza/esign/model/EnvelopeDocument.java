/*
 * Describes one document of an envelope, read from JSON by Gson, with its ids, order and flags
 * kept as strings. Unlike Document, five fields have setters (id, name, order, authoritative copy
 * and the acknowledgement flag), so an instance can also be filled or changed in code.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * EnvelopeDocument: eSignature REST API model (the members that the SDK uses).
 */
public class EnvelopeDocument {
  @SerializedName("documentId")
  private String documentId;
  @SerializedName("name")
  private String name;
  @SerializedName("type")
  private String type;
  @SerializedName("uri")
  private String uri;
  /**
   * Typed as Object, so Gson fills it with its generic maps and lists.
   */
  @SerializedName("pages")
  private java.util.List<Object> pages;
  /**
   * Order is text; sorting documents by it needs parsing, since "10" sorts before "2" as a string.
   */
  @SerializedName("order")
  private String order;
  @SerializedName("display")
  private String display;
  /**
   * Flag text that can be set in code; null means it was never sent or set.
   */
  @SerializedName("authoritativeCopy")
  private String authoritativeCopy;
  @SerializedName("signerMustAcknowledge")
  private String signerMustAcknowledge;

  public String getDocumentId() { return documentId; }
  public void setDocumentId(String documentId) { this.documentId = documentId; }
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getType() { return type; }
  public String getUri() { return uri; }
  public java.util.List<Object> getPages() { return pages; }
  public String getOrder() { return order; }
  public void setOrder(String order) { this.order = order; }
  public String getDisplay() { return display; }
  public String getAuthoritativeCopy() { return authoritativeCopy; }
  public void setAuthoritativeCopy(String authoritativeCopy) { this.authoritativeCopy = authoritativeCopy; }
  public String getSignerMustAcknowledge() { return signerMustAcknowledge; }
  public void setSignerMustAcknowledge(String signerMustAcknowledge) { this.signerMustAcknowledge = signerMustAcknowledge; }
}
