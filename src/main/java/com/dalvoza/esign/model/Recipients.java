/*
 * Groups recipients into one list per recipient kind, each under its own JSON key, and Gson builds
 * or writes the element objects for every list. Only signers, inPersonSigners and carbonCopies
 * have setters. The other five lists can only be filled by deserialisation.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * Recipients: eSignature REST API model (the members that the SDK uses).
 */
public class Recipients {
  /**
   * The list is stored and returned by reference, so changes made through the getter's result show
   * up in this object. It is null when never set.
   */
  @SerializedName("signers")
  private java.util.List<Signer> signers;
  @SerializedName("inPersonSigners")
  private java.util.List<InPersonSigner> inPersonSigners;
  @SerializedName("carbonCopies")
  private java.util.List<CarbonCopy> carbonCopies;
  @SerializedName("agents")
  private java.util.List<Agent> agents;
  @SerializedName("certifiedDeliveries")
  private java.util.List<CertifiedDelivery> certifiedDeliveries;
  @SerializedName("editors")
  private java.util.List<Editor> editors;
  @SerializedName("intermediaries")
  private java.util.List<Intermediary> intermediaries;
  @SerializedName("seals")
  private java.util.List<SealSign> seals;

  public java.util.List<Signer> getSigners() { return signers; }
  public void setSigners(java.util.List<Signer> signers) { this.signers = signers; }
  public java.util.List<InPersonSigner> getInPersonSigners() { return inPersonSigners; }
  public void setInPersonSigners(java.util.List<InPersonSigner> inPersonSigners) { this.inPersonSigners = inPersonSigners; }
  public java.util.List<CarbonCopy> getCarbonCopies() { return carbonCopies; }
  public void setCarbonCopies(java.util.List<CarbonCopy> carbonCopies) { this.carbonCopies = carbonCopies; }
  /**
   * From here on the lists have getters only, so Java callers read them but cannot replace them;
   * without the JSON key each one stays null.
   */
  public java.util.List<Agent> getAgents() { return agents; }
  public java.util.List<CertifiedDelivery> getCertifiedDeliveries() { return certifiedDeliveries; }
  public java.util.List<Editor> getEditors() { return editors; }
  public java.util.List<Intermediary> getIntermediaries() { return intermediaries; }
  public java.util.List<SealSign> getSeals() { return seals; }
}
