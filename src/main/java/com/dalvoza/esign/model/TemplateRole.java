/*
 * Binds a role name to a person's name and email, an optional in-person signer name, a routing
 * order and a nested Tabs object, all mapped to JSON by Gson through @SerializedName. Callers set
 * each part with its setter, and Gson writes the nested Tabs as an object under "tabs".
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * TemplateRole: eSignature REST API model (the members that the SDK uses).
 */
public class TemplateRole {
  @SerializedName("roleName")
  private String roleName;
  @SerializedName("email")
  private String email;
  @SerializedName("name")
  private String name;
  @SerializedName("inPersonSignerName")
  private String inPersonSignerName;
  /**
   * routingOrder is text, so setRoutingOrder("2") is sent as the JSON string "2" and no numeric
   * check happens.
   */
  @SerializedName("routingOrder")
  private String routingOrder;
  /**
   * The Tabs object is held by reference, so changes to it after setTabs still appear in this
   * role.
   */
  @SerializedName("tabs")
  private Tabs tabs;

  public String getRoleName() { return roleName; }
  public void setRoleName(String roleName) { this.roleName = roleName; }
  public String getEmail() { return email; }
  public void setEmail(String email) { this.email = email; }
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getInPersonSignerName() { return inPersonSignerName; }
  public void setInPersonSignerName(String inPersonSignerName) { this.inPersonSignerName = inPersonSignerName; }
  public String getRoutingOrder() { return routingOrder; }
  public void setRoutingOrder(String routingOrder) { this.routingOrder = routingOrder; }
  public Tabs getTabs() { return tabs; }
  public void setTabs(Tabs tabs) { this.tabs = tabs; }
}
