/*
 * Describes a template as returned by the REST API, parsed by Gson and read-only after parsing. It
 * refers to an envelope and a brand only by id strings, carries its recipients and custom fields
 * as nested models, and lists its documents as Document objects.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * EnvelopeTemplate: eSignature REST API model (the members that the SDK uses).
 */
public class EnvelopeTemplate {
  @SerializedName("templateId")
  private String templateId;
  @SerializedName("name")
  private String name;
  @SerializedName("description")
  private String description;
  @SerializedName("emailSubject")
  private String emailSubject;
  @SerializedName("emailBlurb")
  private String emailBlurb;
  /**
   * pageCount and lastModified are strings; parse them before any numeric or date use.
   */
  @SerializedName("pageCount")
  private String pageCount;
  @SerializedName("lastModified")
  private String lastModified;
  @SerializedName("uri")
  private String uri;
  /**
   * Only an id string; the envelope itself is not loaded here.
   */
  @SerializedName("envelopeId")
  private String envelopeId;
  @SerializedName("brandId")
  private String brandId;
  @SerializedName("envelopeIdStamping")
  private String envelopeIdStamping;
  @SerializedName("recipients")
  private Recipients recipients;
  @SerializedName("customFields")
  private CustomFields customFields;
  /**
   * Uses the key documents with Document elements, unlike Envelope's envelopeDocuments; null when
   * the key is missing.
   */
  @SerializedName("documents")
  private java.util.List<Document> documents;

  public String getTemplateId() { return templateId; }
  public String getName() { return name; }
  public String getDescription() { return description; }
  public String getEmailSubject() { return emailSubject; }
  public String getEmailBlurb() { return emailBlurb; }
  public String getPageCount() { return pageCount; }
  public String getLastModified() { return lastModified; }
  public String getUri() { return uri; }
  public String getEnvelopeId() { return envelopeId; }
  public String getBrandId() { return brandId; }
  public String getEnvelopeIdStamping() { return envelopeIdStamping; }
  public Recipients getRecipients() { return recipients; }
  public CustomFields getCustomFields() { return customFields; }
  public java.util.List<Document> getDocuments() { return documents; }
}
